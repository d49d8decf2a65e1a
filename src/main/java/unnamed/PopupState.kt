/*
 * Immutable data holding a popup's type, two texts and a colorId.
 */
package unnamed

data class PopupState(
    val type: String,
    val infoMirror: String,
    val message: String,
    val colorId: Int
)
