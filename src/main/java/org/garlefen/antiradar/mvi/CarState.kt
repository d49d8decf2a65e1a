/*
 * Immutable car snapshot; speed, azimuth and odo all default to zero.
 */
package org.garlefen.antiradar.mvi

data class CarState(
    val carSpeed: Int = 0,
    val azimuth: Int = 0,
    val odo: Double = 0.0
)
