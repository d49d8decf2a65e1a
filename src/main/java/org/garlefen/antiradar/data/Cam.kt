package org.garlefen.antiradar.data

/**
 * A camera: its position, type code (CameraType), speed limit, direction and danger distance, and
 * what the radar loop works out of it for the car (distance, direction to the car).
 */
data class Cam(
    var id: Int,
    val name: String,
    val lat: Double,
    val lon: Double,
    var type: Int,
    val speed: Int,
    var dir: Int,
    var azimuth: Int,
    val distDanger: Int,
    var distance: Double,
    val comment: String,
    var dirToCar: DirToCar,
    var length: Double,
    var width: Double
)
