/*
 * Result with a success flag and an optional message that defaults to null.
 */
package org.garlefen.antiradar.data

data class ApiResponse(val success: Boolean, val message: String? = null)
