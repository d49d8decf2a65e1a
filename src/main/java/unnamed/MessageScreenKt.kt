package unnamed

import androidx.compose.runtime.Composable

/**
 * Message popup: [message] on a card drawn in the colour resource [colorRes]. A tap beside the
 * card or on its button calls [onExit].
 */
@Composable
fun MessageScreen(message: String, colorRes: Int, onExit: () -> Unit) {
    MessageScreenContent2(colorRes, message, onExit)()
}
