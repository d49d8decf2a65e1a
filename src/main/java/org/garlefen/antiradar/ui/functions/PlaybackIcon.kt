/*
 * Renders the play icon, whose tint shows whether a recorded video exists in the shared file
 * state. The state is read during composition, so a change to the saved file recomposes the icon
 * with the matching tint.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.io.File

internal class PlaybackIcon(
    private val iconSize: Float,
    private val savedVideoFile: MutableState<File?>
) {
    @Composable
    fun Content() {
        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = "Воспроизвести",
            modifier = Modifier.size(iconSize.dp),
            // Dimmed tint while there is no saved video to play
            tint = if (savedVideoFile.value != null) MaterialTheme.colorScheme.onSecondaryContainer
            else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
        )
    }
}
