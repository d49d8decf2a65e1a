/*
 * Pairs each constant with a fixed integer code exposed through value.
 */
package org.garlefen.antiradar.types

enum class CamParam(val value: Int) {
    SPEED(1709),
    DIR(1713),
    AZIMUTH(1705),
    DISTANCE(1706),
}
