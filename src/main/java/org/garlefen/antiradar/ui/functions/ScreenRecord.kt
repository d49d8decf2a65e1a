/*
 * Shows a modal dialog offering voice or video recording. Two local flags, showRec and
 * showVideoRec, are set by the voice and video buttons. While a flag is true, the matching
 * recorder is composed inside the same dialog content after the card, with a callback that clears
 * the flag again. Closing always goes through onDismiss: from the close button, an outside click,
 * a back press or a tap on the card. Phrases for the voice recorder are read from the view model
 * when that branch is composed.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel
import unnamed.RecordVoice

@Composable
fun ScreenRecord(viewModel: MainViewModel, onDismiss: () -> Unit) {
    val scrollState = rememberScrollState()
    // The flags live only while this composable stays in composition, so reopening the dialog
    // starts with both false.
    var showRec by remember { mutableStateOf(false) }
    var showVideoRec by remember { mutableStateOf(false) }

    Dialog(
            onDismissRequest = { onDismiss() },
            properties = DialogProperties(dismissOnClickOutside = true)
    ) {
        Surface(
                Modifier.fillMaxWidth()
                        .padding(24.dp)
                        .clickable {
                            onDismiss()
                        },
                shape = RoundedCornerShape(16.dp),
                tonalElevation = 8.dp
        ) {
            Column(
                    modifier = Modifier
                            .padding(16.dp).verticalScroll(scrollState),
                    horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Text(
                        text = stringResource(R.string.record_title),
                        modifier = Modifier.fillMaxWidth()
                                .wrapContentSize(Alignment.Center),
                        style = MaterialTheme.typography.titleMedium,
                )

                Spacer(Modifier.height(12.dp))

                Text(
                        text = stringResource(R.string.record_text),
                        modifier = Modifier.fillMaxWidth()
                                .wrapContentSize(Alignment.Center),
                        style = MaterialTheme.typography.labelSmall
                )
                Spacer(Modifier.height(12.dp))
                // The buttons sit in a column 80% as wide as the padded card content, and each
                // fills that narrower width.
                Column(Modifier.fillMaxWidth(0.8f),
                        horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Button(onClick = { showRec = true },
                            Modifier.padding(4.dp).fillMaxWidth().align(Alignment.CenterHorizontally)) {
                        Text(stringResource(R.string.record_btn_voice))
                    }
                    Button(onClick = { showVideoRec = true } ,
                            Modifier.fillMaxWidth().padding(4.dp).align(Alignment.CenterHorizontally)) {
                        Text(stringResource(R.string.record_btn_video))
                    }
                    Button(onClick = { onDismiss() },
                            Modifier.fillMaxWidth().padding(4.dp).align(Alignment.CenterHorizontally)) {
                        Text(stringResource(R.string.btn_close))
                    }
                }
            }
        }// Surface
        if (showRec) {
            // This call is not wrapped in remember, so readPhrases runs again each time this
            // branch recomposes while showRec is true.
            val alPhrases = viewModel.readPhrases()
            // The trailing lambda is the recorder's close callback; setting showRec to false drops
            // it from composition on the next recomposition.
            RecordVoice(alPhrases, viewModel, Modifier.fillMaxWidth()) {
                showRec = false
            }
        }
        if (showVideoRec) {
            // Same pattern as the voice branch: the lambda clears the flag so the video recorder
            // leaves composition.
            RecordVideo {showVideoRec = false}
        }
    }
}
