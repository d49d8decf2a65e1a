/*
 * Immutable camera snapshot: distance as text and an integer camera speed.
 */
package org.garlefen.antiradar.mvi

data class CamState(
    val distanceStr: String = "",
    val camSpeed: Int = 0
)
