/*
 * Describes one menu entry: its pro-only flag, title, icon resource and click handler.
 */
package unnamed

data class MenuAction(
    val forPro: Boolean,
    val title: String,
    val iconRes: Int,
    val onClick: () -> Unit
)
