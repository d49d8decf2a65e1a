/*
 * Renders the record button icon from the shared recording flag. While recording it shows stop
 * with the error-container tint, and otherwise a filled circle with the primary-container tint.
 * Because the flag is read during composition, the icon updates whenever recording starts or
 * stops.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FiberManualRecord
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class RecordIcon(
    private val iconSize: Float,
    private val isRecording: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        // The icon, the description and the tint all read the same flag, so they cannot disagree
        // within one composition.
        Icon(
            imageVector = if (isRecording.value) Icons.Default.Stop else Icons.Default.FiberManualRecord,
            contentDescription = if (isRecording.value) "Остановить" else "Начать запись",
            modifier = Modifier.size(iconSize.dp),
            tint = if (isRecording.value) MaterialTheme.colorScheme.onErrorContainer
            else MaterialTheme.colorScheme.onPrimaryContainer
        )
    }
}
