/*
 * Shows the remaining recording seconds as a label. The shared counter is read during composition,
 * so each change to it redraws the text.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class RecordingTimeText(
    private val dialogPadding: Float,
    private val recordingTimeLeft: MutableState<Int>
) {
    @Composable
    fun Content() {
        Text(
            text = "⏺ ${recordingTimeLeft.value} сек",
            modifier = Modifier.padding(
                horizontal = (dialogPadding * 0.75f).dp,
                vertical = (dialogPadding * 0.4f).dp
            ),
            color = MaterialTheme.colorScheme.onErrorContainer,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
