/*
 * Response with a status string and a user that may be null.
 */
package org.garlefen.antiradar.data

data class UserResponse(val status: String, val user: User?)
