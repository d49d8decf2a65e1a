/*
 * Shows a full-width dialog in which the user picks an audio channel and an audio focus option
 * from two radio groups, arranged for portrait or landscape according to the current orientation.
 * AudioScreen owns the pending selections as local state and passes the current indices and setter
 * lambdas to one of the two layout composables. The layouts hold no state: they render and report
 * index changes back up. The view model receives the chosen indices only from the OK action, which
 * then closes the dialog, while Cancel and dismissal just call onDismiss.
 */
package unnamed

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * The caller's modifier reaches only the landscape branch; the portrait layout builds its own
 * modifier chain.
 */
@Composable
fun AudioScreen(
    modifier: Modifier,
    viewModel: MainViewModel,
    onDismiss: () -> Unit
) {
    val title = stringResource(id = R.string.menu_audio_title)
    val help = stringResource(id = R.string.audio_help)
    // Edits go to local state seeded from AppState.look. Nothing is written back until OK,
    // so Cancel or dismissing the dialog discards the changes.
    val tempLook = remember { mutableStateOf(AppState.look.audioChannel) }
    // Holds the index into the states list, seeded from AppState.look.audioFocus and later written
    // back through saveAudioDuck.
    val tempConnectedChannel = remember { mutableStateOf(AppState.look.audioFocus) }
    val configuration = LocalConfiguration.current
    // The orientation is read on every composition, so any value other than portrait, including an
    // undefined orientation, takes the landscape branch.
    val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    // A channel is stored by its position in this list, so the order is part of the saved meaning:
    // picking the fourth entry (alarm) stores 3, and reordering these entries would change what
    // existing saved indices select.
    val channels = listOf(
        stringResource(id = R.string.audio_channel_media),
        stringResource(id = R.string.audio_channel_notification),
        stringResource(id = R.string.audio_channel_system),
        stringResource(id = R.string.audio_channel_alarm),
        stringResource(id = R.string.audio_channel_voice),
        stringResource(id = R.string.audio_channel_assistant),
        stringResource(id = R.string.audio_channel_navigation)
    )
    // Stored the same way: 0 is no, 1 duck, 2 soft and 3 hard, and that index is what
    // saveAudioDuck receives.
    val states = listOf(
        stringResource(id = R.string.audio_option_no),
        stringResource(id = R.string.audio_option_duck),
        stringResource(id = R.string.audio_option_soft),
        stringResource(id = R.string.audio_option_hard)
    )
    // With usePlatformDefaultWidth set to false, the dialog does not impose the platform's default
    // width, so the content decides its own width; the landscape layout fills it.
    Dialog(onDismissRequest = {
        onDismiss.invoke()
    }, properties = DialogProperties(
        usePlatformDefaultWidth = false
    )) {
        when (isPortrait) {
            // Each selection lambda writes into the remembered state, and that triggers a
            // recomposition that passes the new index back down as selectedIndex.
            true -> PortraitLayout(
                title, help, channels, states,
                tempLook.value, tempConnectedChannel.value,
                { channelIndex -> tempLook.value = channelIndex },
                { stateIndex -> tempConnectedChannel.value = stateIndex },
                onDismiss,
                {
                    // The channel and focus choices are saved only here, on OK.
                    viewModel.saveAudioChannel(tempLook.value)
                    viewModel.saveAudioDuck(tempConnectedChannel.value)
                    onDismiss.invoke()
                })

            else -> LandscapeLayout(modifier,
                title, help, channels, states,
                tempLook.value, tempConnectedChannel.value,
                { channelIndex -> tempLook.value = channelIndex },
                { stateIndex -> tempConnectedChannel.value = stateIndex },
                onDismiss,
                {
                    // This is the same save path as the portrait branch; the two OK lambdas must
                    // change together or the result would depend on orientation.
                    viewModel.saveAudioChannel(tempLook.value)
                    viewModel.saveAudioDuck(tempConnectedChannel.value)
                    onDismiss.invoke()

                })
        }
    }

}

/**
 * Stacks title, help, both groups and the buttons in one column, for tall narrow screens.
 */
@Composable
private fun PortraitLayout(
    title: String,
    help: String,
    channels: List<String>,
    states: List<String>,
    tempLook: Int,
    tempConnected: Int,
    onChannelSelected: (Int) -> Unit,
    onStateSelected: (Int) -> Unit,
    onCancelAction: () -> Unit,
    onOkAction: () -> Unit
) {
    // The scroll covers the whole column, buttons included, so on a short screen the OK and Cancel
    // buttons can scroll out of view together with the lists.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .padding(8.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = help,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(8.dp))
        RadioButtonGroup(
            items = channels,
            selectedIndex = tempLook,
            onSelectionChange = onChannelSelected
        )
        Spacer(modifier = Modifier.height(8.dp))
        RadioButtonGroup(
            items = states,
            selectedIndex = tempConnected,
            onSelectionChange = onStateSelected
        )
        // A Spacer that is given only padding(8.dp) takes up 8dp on each side, so it leaves a 16dp
        // by 16dp gap, twice the height of the other spacers.
        Spacer(modifier = Modifier.padding(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons have weight 1f, so each takes half of the row width left after the 12dp
            // gap.
            OutlinedButton(
                onClick = onCancelAction, modifier = Modifier.weight(1f)
            ) {
                Text(text = stringResource(id = android.R.string.cancel))
            }
            Button(
                onClick = onOkAction, modifier = Modifier.weight(1f)
            ) {
                Text(text = stringResource(id = android.R.string.ok))
            }
        }
    }
}

/**
 * Places the two groups side by side so the lists need less height. The title and help use smaller
 * label styles and 4dp gaps to save vertical space.
 */
@Composable
private fun LandscapeLayout(
    modifier: Modifier,
    title: String,
    help: String,
    channels: List<String>,
    states: List<String>,
    tempLook: Int,
    tempConnected: Int,
    onChannelSelected: (Int) -> Unit,
    onStateSelected: (Int) -> Unit,
    onCancelAction: () -> Unit,
    onOkAction: () -> Unit
) {
    Column(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelLarge,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = help,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The weight gives this row all the height left over after the title, help, spacers and
        // button row. Only the inner columns scroll, so the buttons stay visible below the lists.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The two group columns share the row width equally after the 24dp gap. Each has its
            // own scroll state, so scrolling the channels leaves the focus options where they are.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                RadioButtonGroup(
                    items = channels,
                    selectedIndex = tempLook,
                    onSelectionChange = onChannelSelected
                )
            }
            // fillMaxWidth is not needed here because weight fills this column's share by default.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                RadioButtonGroup(
                    items = states,
                    selectedIndex = tempConnected,
                    onSelectionChange = onStateSelected
                )
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The same half-and-half split as in portrait keeps Cancel on the left and OK on the
            // right in both orientations.
            OutlinedButton(
                onClick = onCancelAction, modifier = Modifier.weight(1f)
            ) {
                Text(text = stringResource(id = android.R.string.cancel))
            }
            Button(
                onClick = onOkAction, modifier = Modifier.weight(1f)
            ) {
                Text(text = stringResource(id = android.R.string.ok))
            }
        }
    }
}
