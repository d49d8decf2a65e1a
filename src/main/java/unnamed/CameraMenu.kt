/*
 * Shows a full-screen dialog listing four camera categories and a close entry, driven by the view
 * model's selected-camera state. A vertical spacing is derived from the screen height and the item
 * count and handed to CameraMenuContent, whose returned composable is invoked inside the dialog;
 * dismissal from outside clicks or the close action both go to onDismiss.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun CameraMenu(
    model: MainViewModel = hiltViewModel(),
    onDismiss: () -> Unit
) {
    val showMenu = remember { mutableStateOf(true) }
    // collectAsState subscribes to the flow, so the menu recomposes whenever the selection in the
    // view model changes.
    val selectedCams = model.selectedCamsState.collectAsState()
    val menuItems = listOf(
        stringResource(R.string.cam_speed),
        stringResource(R.string.cam_complex),
        stringResource(R.string.cam_dummy),
        stringResource(R.string.cam_video),
        stringResource(R.string.close)
    )

    val horizontalOffset = (DpConverter.toFloat(LocalConfiguration.current.screenWidthDp) * 3).dp / 4
    val density = LocalDensity.current
    // Spacing is 60% of the screen height split into one slot more than the item count, e.g. 800
    // dp height with 5 items gives 480 / 6 = 80 dp.
    val verticalOffset =
        (DpConverter.toFloat(LocalConfiguration.current.screenHeightDp) * 0.6F).dp / (menuItems.size + 1)

    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            dismissOnClickOutside = true, // Dismiss when clicked outside
            usePlatformDefaultWidth = false, // Custom size
            decorFitsSystemWindows = false // Full screen
        )
    ) {
        // The trailing () invokes what CameraMenuContent returns, so the menu body is composed as
        // the dialog's content; offset is passed as a raw float of dp units.
        CameraMenuContent(
            state = selectedCams,
            items = menuItems,
            offset = verticalOffset.value,
            viewModel = model,
            onClose = onDismiss
        )()
    }

}
