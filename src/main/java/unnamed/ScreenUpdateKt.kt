package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * Update popup: a dialog holding [ScreenUpdateContent2]. The dialog's own dismiss request does
 * nothing, so it closes only through its buttons, which call [onDismiss].
 */
@Composable
fun ScreenUpdate(
    viewModel: MainViewModel,
    text: String,
    colorId: Int,
    onDismiss: () -> Unit
) {
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnClickOutside = true)
    ) {
        ScreenUpdateContent2(colorId, text, onDismiss, viewModel)()
    }
}
