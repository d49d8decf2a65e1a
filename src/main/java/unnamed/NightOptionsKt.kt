/*
 * Shows the day/night mode chooser as a full-width dialog, handing orientation, title, the four
 * mode labels, the view model and the selection state to NightOptionsSurface.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
@Suppress("FunctionName")
internal fun NightOptions(context: Context, viewModel: MainViewModel, onDismiss: () -> Unit) {
    // Starts from the current AppState light setting and, being remembered, keeps user changes
    // across recompositions.
    val selected = remember { mutableStateOf(AppState.look.light) }
    val title = stringResource(R.string.day_night)
    val nightModes: List<String> = listOf(
        stringResource(R.string.mode_day),
        stringResource(R.string.mode_twi),
        stringResource(R.string.mode_night),
        stringResource(R.string.mode_auto)
    )

    val isPortrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT


    Dialog(properties = DialogProperties(usePlatformDefaultWidth = false), onDismissRequest = { onDismiss() }) {
        // NightOptionsSurface returns composable content, which is invoked at once inside the
        // dialog.
        NightOptionsSurface(isPortrait, title, nightModes, viewModel, selected, onDismiss)()
    }
}
