/*
 * Shows the voice-recording dialog. RecordVoice checks the audio permission, collects the view
 * model's recording, playing and phrase flows as Compose State, and passes those State objects to
 * RecordVoiceContent2 inside a Dialog. The Dialog ignores taps outside it but closes on back
 * press. The phrase item helpers wrap PhraseRecordItemContent in a full-width elevated Card.
 */
package unnamed

import timber.log.Timber
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * The default voiceItems is a new empty list on each call that leaves it out.
 */
@Composable
fun RecordVoice(voiceItems: List<PhraseItem> = mutableListOf(),viewModel: MainViewModel,
                modifier: Modifier = Modifier, onDismiss: () -> Unit)
{
    checkAudioPermission()

    val recordingState = viewModel.recordingState.collectAsState()
    val playingState = viewModel.playingState.collectAsState()
    val phrases = viewModel.recordedPhrases.collectAsState()
    // This log runs on every recomposition of RecordVoice, not only on the first display.
    Timber.d( "RecordAudio start")
    Dialog(onDismissRequest = { onDismiss() },
        properties = DialogProperties(dismissOnClickOutside = false, dismissOnBackPress = true))
    {
        // The State holders are passed rather than their values, so the content reads the latest
        // value on each recomposition.
        RecordVoiceContent2(modifier, voiceItems, phrases, recordingState, playingState, viewModel, onDismiss)
    }
}

@Composable
private fun PhraseRecordItem(item: PhraseItem, isSelected: Boolean, isExpanded: Boolean,
    isEnabled: Boolean, onClick: () -> Unit, onLongClick: () -> Unit, modifier: Modifier = Modifier)
{
    Card(elevation = CardDefaults.cardElevation(2.dp), modifier = modifier.fillMaxWidth())
    {
        // The arguments are positional and in a different order from this function's own
        // parameters.
        PhraseRecordItemContent(isSelected, item,onClick, isExpanded,onLongClick, isEnabled)
    }
}
@Composable
fun showPhraseRecordItemDefault(item: PhraseItem, isSelected: Boolean, isExpanded: Boolean,
                         isEnabled: Boolean, onClick: () -> Unit, onLongClick: () -> Unit)
{
    // Always uses PhraseRecordItem's default Modifier.
    PhraseRecordItem(item, isSelected, isExpanded, isEnabled, onClick, onLongClick)
}
