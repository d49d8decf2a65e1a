/*
 * Holds a status string and a User that may be null.
 */
package unnamed

import org.garlefen.antiradar.data.User

data class UserResponse(
    val status: String,
    val user: User?
)
