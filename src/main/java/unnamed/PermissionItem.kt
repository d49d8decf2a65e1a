/*
 * Holds a permission string, an Int rationaleRes and a skip flag.
 */
package unnamed

data class PermissionItem(
    val permission: String,
    val rationaleRes: Int,
    val skip: Boolean)
