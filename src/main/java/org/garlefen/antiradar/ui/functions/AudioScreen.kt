/*
 * Shows a full-width dialog where the user picks an audio channel and an audio-focus option, plays
 * a test sound and closes. AudioScreen reads both starting choices from MySettings.look into local
 * state and builds the two label lists from string resources. It then picks PortraitLayout or
 * LandscapeLayout from the current orientation. Each selection callback first updates the local
 * state, so the radio group redraws at once, and then passes the chosen index to the view model to
 * store it. Both layouts get the same data and callbacks and differ only in arrangement and text
 * sizes.
 */
package org.garlefen.antiradar.ui.functions

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.layout.Spacer
import org.garlefen.antiradar.R
import org.garlefen.antiradar.utils.MySettings
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber

/**
 * Only LandscapeLayout uses the modifier parameter; the portrait branch ignores it. A back press
 * or outside tap reaches onDismiss through the logging wrapper, while the OK button calls
 * onDismiss directly and logs nothing.
 */
@Composable
fun AudioScreen(modifier: Modifier, viewModel: MainViewModel, onDismiss: () -> Unit) {
    val TitleText = stringResource(R.string.menu_audio_title)
    val InfoText = stringResource(R.string.audio_help)
    // remember has no keys, so MySettings is read only when the dialog first enters composition; a
    // setting changed elsewhere while the dialog is open does not show here. The value is an index
    // into radioOptions1.
    val AudioChannel = remember { mutableStateOf(MySettings.look.audioChannel) }
    // Index into radioOptions2, read once in the same way as the channel.
    val AudioFocus = remember { mutableStateOf(MySettings.look.audioFocus) }
    val configuration = LocalConfiguration.current
    // Any orientation other than ORIENTATION_PORTRAIT, including square or undefined, selects the
    // landscape layout.
    val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    // The position in this list is the index stored through saveAudioChannel; for example, tapping
    // the alarm entry, fourth in the list, saves 3. Reordering the list would make indices that
    // are already stored show a different label.
    val radioOptions1 = listOf(
        stringResource(R.string.audio_channel_media),
        stringResource(R.string.audio_channel_notification),
        stringResource(R.string.audio_channel_system),
        stringResource(R.string.audio_channel_alarm),
        stringResource(R.string.audio_channel_voice),
        stringResource(R.string.audio_channel_assistant),
        stringResource(R.string.audio_channel_navigation))
    // Same index rule as the channel list: picking the duck entry saves 1.
    val radioOptions2 = listOf(
        stringResource(R.string.audio_option_no),
        stringResource(R.string.audio_option_duck),
        stringResource(R.string.audio_option_soft),
        stringResource(R.string.audio_option_hard)
    )

    // Keyed on onDismiss, so the same lambda is kept across recompositions until the caller passes
    // a different callback.
    val onDismissRequest = remember(onDismiss) { {
        Timber.d("Dialog dismissed")
        onDismiss()
    } }

    // Turning off the platform default width lets the Surface's fillMaxWidth span the screen, less
    // its 8dp padding.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Draw a rectangle shape with rounded corners inside the dialog
        Surface(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(8.dp),
            shape = MaterialTheme.shapes.large,
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 6.dp
        ) {
            // Rotation recomposes this branch and swaps layouts. The two selection states live
            // above it and carry over, but each layout's scroll positions start again from the
            // top.
            when(isPortrait) {
                true -> PortraitLayout(
                    TitleText,
                    InfoText,
                    radioOptions1,
                    radioOptions2,
                    AudioChannel.value,
                    AudioFocus.value,
                    { index ->
                        AudioChannel.value = index
                        // The local state is set before saving, so the selected button moves even
                        // before the view model has stored the value.
                        viewModel.saveAudioChannel(index)
                    },
                    { index ->
                        AudioFocus.value = index
                        // The focus choice is stored through saveAudioDuck, using the index of
                        // radioOptions2.
                        viewModel.saveAudioDuck(index)
                    },
                    { viewModel.soundTest() },
                    onDismiss
                )
                false -> LandscapeLayout(
                    modifier,
                    TitleText,
                    InfoText,
                    radioOptions1,
                    radioOptions2,
                    AudioChannel.value,
                    AudioFocus.value,
                    { index ->
                        AudioChannel.value = index
                        viewModel.saveAudioChannel(index)
                    },
                    { index ->
                        AudioFocus.value = index
                        viewModel.saveAudioDuck(index)
                    },
                    { viewModel.soundTest() },
                    onDismiss
                )
            }
        }
    }
}


/**
 * Holds no state of its own: it draws the indices it receives and reports taps back through the
 * callbacks.
 */
@Composable
private fun PortraitLayout(
    TitleText: String,
    InfoText: String,
    radioOptions1: List<String>,
    radioOptions2: List<String>,
    AudioChannel: Int,
    AudioFocus: Int,
    onAudioChannel: (Int) -> Unit,
    onAudioFocus: (Int) -> Unit,
    soundTest: () -> Unit,
    onDismiss: () -> Unit
) {
    // The scroll covers the whole column, buttons included, so on a short screen the buttons
    // scroll into view with the rest.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .padding(8.dp)
            .verticalScroll(rememberScrollState())
    ) {
        Text(
            text = TitleText,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center
        )
        // Portrait uses 8dp gaps and larger text styles than the landscape layout.
        Spacer(Modifier.height(8.dp))
        Text(
            text = InfoText,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(8.dp))
        RadioButtonGroup(
            radioOptions1,
            AudioChannel,
            onAudioChannel
        )
        Spacer(Modifier.height(8.dp))
        RadioButtonGroup(
            radioOptions2,
            AudioFocus,
            onAudioFocus
        )
        // Padding on an empty Spacer adds 8dp on every side, giving a 16dp gap, twice the other
        // spacers.
        Spacer(Modifier.padding(8.dp))
        // Both buttons have weight 1f, so they split the row width equally after the 12dp gap.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Sound test button
            OutlinedButton(
                onClick = soundTest,
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = stringResource(R.string.audio_button_test),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            // Close button
            Button(
                onClick = onDismiss,
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = stringResource(R.string.button_ok),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    }
}

/**
 * Uses smaller text and 4dp gaps than the portrait layout, and puts the two radio groups side by
 * side.
 */
@Composable
private fun LandscapeLayout(
    modifier: Modifier,
    TitleText: String,
    InfoText: String,
    radioOptions1: List<String>,
    radioOptions2: List<String>,
    AudioChannel: Int,
    AudioFocus: Int,
    onAudioChannel: (Int) -> Unit,
    onAudioFocus: (Int) -> Unit,
    soundTest: () -> Unit,
    onDismiss: () -> Unit
) {
    // The caller's modifier is chained first, so anything it sets is applied before this column's
    // own sizing and padding.
    Column(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(8.dp)
    ) {
        Text(
            text = TitleText,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelLarge,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = InfoText,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(4.dp))

        // weight(1f) gives this row the height left over after the title, info text and button
        // row. This keeps the buttons outside the scrolling area.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // Each column takes half of the row width minus the 24dp gap and has its own scroll
            // state, so scrolling one group does not move the other.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                RadioButtonGroup(
                    radioOptions1,
                    AudioChannel,
                    onAudioChannel
                )
            }

            // Unlike the first column, this one has no fillMaxWidth; its weight alone sets its
            // width.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                RadioButtonGroup(
                    radioOptions2,
                    AudioFocus,
                    onAudioFocus
                )
            }
        }
        Spacer(Modifier.height(4.dp))
        // Same two equal-width buttons as in portrait. They sit below the weighted row and stay
        // visible while the groups scroll.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Sound test button
            OutlinedButton(
                onClick = soundTest,
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = stringResource(R.string.audio_button_test),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            // Close button
            Button(
                onClick = onDismiss,
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = stringResource(R.string.button_ok),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    }
}
