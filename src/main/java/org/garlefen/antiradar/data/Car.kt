package org.garlefen.antiradar.data

/**
 * One position of the car: a GPS fix with its direction (degrees), speed (km/h), the colour of the
 * speed text and the fix's age.
 */
data class Car(
    val id: String,
    val lat: Double,
    val lon: Double,
    val azimuth: Int,
    val speed: Int,
    val color: Int,
    val age: Long,
)
