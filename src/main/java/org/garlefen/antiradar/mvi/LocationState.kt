/*
 * Wraps an optional Car, which is null in the default instance.
 */
package org.garlefen.antiradar.mvi

import org.garlefen.antiradar.data.Car

data class LocationState(
    val car: Car? = null
)
