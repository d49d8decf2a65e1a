/*
 * Lays out one row of the phrase list: the text takes the spare width and two icon buttons follow.
 * The row keeps no state: every look comes from the three flags passed in, and the caller decides
 * what each click does.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.R

/**
 * One phrase to record: its text, a record/stop button and a play/stop button. Play is enabled
 * once the phrase has a recording; both buttons are disabled while another phrase is recorded.
 */
@Composable
fun PhraseRecordItemContent(isRecording: Boolean, item: PhraseItem, onRecordClick: () -> Unit,
    isPlaying: Boolean, onPlayClick: () -> Unit, isRecorded: Boolean)
{
    // weight(1f) on the text leaves the buttons their own size, so a long phrase wraps instead of
    // pushing them off the row.
    Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically)
    {
        // Grey text marks a phrase that has no recording yet.
        Text(item.text, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium,
            color = if (isRecorded) MaterialTheme.colorScheme.onSurface else Color.Gray)
        // Never disabled, so pressing it again while recording is the way to stop; its icon is
        // then a red stop.
        IconButton(onClick = onRecordClick) {
            Icon(painterResource(if (isRecording) R.drawable.stop_nofill else R.drawable.outline_mic_24),
                contentDescription = "Record", tint = if (isRecording) Color.Red else Color.Blue)
        }
        // Needs a recording and is off during this row's recording: isRecorded true with
        // isRecording true still gives a disabled button.
        IconButton(onClick = onPlayClick, enabled = isRecorded && !isRecording) {
            Icon(painterResource(if (isPlaying) R.drawable.stop_nofill else R.drawable.ic_play),
                contentDescription = "Play", tint = if (isRecorded) Color.Blue else Color.Gray)
        }
    }
}
