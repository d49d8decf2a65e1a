/*
 * Shows a modal update prompt with the caller's message, a fixed note and two buttons. The caller
 * decides whether the dialog is visible and should stop calling UpdateScreen once onDismiss runs.
 * The update button also asks MainViewModel to update from the site, while the hide button only
 * dismisses.
 */
package org.garlefen.antiradar.ui.functions

import androidx.annotation.ColorRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber

/**
 * colorId is a color resource used for both the message and the note text. It defaults to the dark
 * gray text color.
 */
@Composable
fun UpdateScreen(
    viewModel: MainViewModel,
    text: String,
    @ColorRes colorId: Int = R.color.text_dark_gray,
    onDismiss: () -> Unit,
) {
    // This runs on every composition, so one shown dialog can log its message more than once.
    Timber.w("MessageScreen text=$text")
    // onDismissRequest is empty, so back presses and taps outside never call onDismiss. Only the
    // two buttons change the caller's state.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnClickOutside = true)
    ) {
        val shape = RoundedCornerShape(16.dp)
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .clickable(onClick = {}),
            shape = shape,
            tonalElevation = 8.dp
        ) {
            Column(
                modifier = Modifier
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(colorId),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelLarge
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.note_update),
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(colorId),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelSmall
                )
                Spacer(modifier = Modifier.height(8.dp))

                // onDismiss runs before updateFromSite within the same click, so the dialog is
                // asked to close before the update starts.
                Button(
                    onClick = {
                        onDismiss()
                        viewModel.updateFromSite()
                    }, modifier = Modifier
                        .padding(horizontal = 8.dp)
                ) {
                    Text(text = stringResource(R.string.text_update))
                }
                Spacer(modifier = Modifier.height(8.dp))
                // This passes onDismiss directly, closing the dialog without starting an update.
                Button(
                    onClick = onDismiss, modifier = Modifier
                        .padding(horizontal = 8.dp)
                ) {
                    Text(text = stringResource(R.string.text_hide))
                }
            }
        }
    }
}
