/*
 * Wraps RecordVoiceContent in a full-width surface with 24 dp padding, 16 percent rounded corners
 * and 8 dp tonal elevation.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun RecordVoiceContent2(
    modifier: Modifier,
    voiceItems: List<PhraseItem>,
    recording: State<Set<String>>,
    progress: State<String?>,
    visible: State<String?>,
    viewModel: MainViewModel,
    onDismiss: () -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        shape = RoundedCornerShape(16),
        tonalElevation = 8.dp
    ) {
        // The trailing () calls RecordVoiceContent's result at once.
        RecordVoiceContent(
            modifier,
            voiceItems,
            recording,
            progress,
            visible,
            viewModel,
            onDismiss
        )()
    }
}
