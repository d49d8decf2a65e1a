/*
 * Shows ScreenRecordContent in a dialog that calls onDismiss when dismissed, and keeps its scroll
 * position and two flags in remembered state.
 */
package unnamed

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun ScreenRecord(viewModel: MainViewModel, onDismiss: () -> Unit) {
    val scrollState = rememberScrollState()
    // Both flags start false and are passed as state holders, not values, so changes made through
    // them outlast recomposition.
    val isLongPressed = remember { mutableStateOf(false) }
    val startPos = remember { mutableStateOf(false) }
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(dismissOnClickOutside = true)
    ) {
        ScreenRecordContent(onDismiss, viewModel, scrollState, isLongPressed, startPos)
    }
}
