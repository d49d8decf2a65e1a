package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.viewmodel.MainViewModel

class PopupContentLambda(val title: String, val popupType: String, val viewModel: MainViewModel, val onClose: () -> Unit, val expanded: Boolean, val onBuy: (Boolean) -> Unit) {
    @Composable
    operator fun invoke() {
        val shape = RoundedCornerShape(16.dp)
        // Remembered so the same click action instance is kept across recompositions. It does
        // nothing: it only keeps taps on the card from reaching what lies beneath.
        val onClick = remember { {} }
        // Padding comes before clickable, so the 24 dp margin around the surface does not respond
        // to taps.
        Surface(
            modifier = Modifier.fillMaxWidth().padding(24.dp).clickable(onClick = onClick),
            shape = shape,
            tonalElevation = 8.dp,
            content = { PopupScreenContent(title, popupType, viewModel, onClose, expanded, onBuy)() }
        )
    }
}
