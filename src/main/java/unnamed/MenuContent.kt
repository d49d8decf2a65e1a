/*
 * Composes a menu panel whose items sit in a rounded, elevated surface, together with one dialog
 * in the same padded box, chosen from four show flags. The caller owns these MutableState flags.
 * Each dialog's dismiss sets only its own flag to false, so a lower-priority flag that was left
 * true shows its dialog next.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber

@Composable
fun MenuContent(
    viewModel: MainViewModel,
    items: List<MenuItemData>,
    onItemClick: (MenuItemData) -> Unit,
    showVoiceDialog: MutableState<Boolean>,
    showDiffDialog: MutableState<Boolean>,
    showAudioDialog: MutableState<Boolean>,
    showRecordDialog: MutableState<Boolean>
) {
    // The Box stacks the surface and any open dialog inside the same 16dp-padded area.
    Box(modifier = Modifier.padding(16.dp)) {
        Surface(
            modifier = Modifier.wrapContentHeight(),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 6.dp,
            shadowElevation = 8.dp
        ) {
            MenuItems(items, onItemClick)
        }
        // At most one dialog is shown, checked in this order.
        if (showVoiceDialog.value)
            // Only the voice dialog passes range 0f..150f; the diff dialog below relies on
            // PercentageDialog's default range.
            PercentageDialog(
                viewModel = viewModel,
                title = stringResource(R.string.select_volume_voice),
                value = AppState.look.volumeVoice,
                onDismiss = { showVoiceDialog.value = false },
                onValueChange = { viewModel.volumeVoiceSelected(it) },
                range = 0f..150f
            ) else
            if (showDiffDialog.value)
                // Starts from AppState.look.volumeDiff and reports each change through
                // viewModel.volumeDiffSelected.
                PercentageDialog(
                    viewModel = viewModel,
                    title = stringResource(R.string.select_volume_diff),
                    value = AppState.look.volumeDiff,
                    onDismiss = { showDiffDialog.value = false },
                    onValueChange = { viewModel.volumeDiffSelected(it) }
                ) else
                if (showAudioDialog.value)
                    AudioScreen(
                        Modifier.padding(8.dp).fillMaxWidth(),
                        viewModel,
                        onDismiss = { showAudioDialog.value = false }
                    ) else
                    if (showRecordDialog.value) {
                        // This runs on every composition in which the record flag is true, so it
                        // can log more than once per tap.
                        Timber.w("Menu - tap Record Video and Audio")
                        // The trailing lambda is the dismiss action and clears the record flag.
                        ScreenRecord(viewModel) { showRecordDialog.value = false }
                    }
    }
}
