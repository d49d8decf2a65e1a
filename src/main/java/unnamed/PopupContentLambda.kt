package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Ref
import org.garlefen.antiradar.viewmodel.MainViewModel

class PopupContentLambda(val selectedRef: Ref.ObjectRef<Any?>, val title: String, val viewModel: MainViewModel, val onClose: () -> Unit, val expanded: Boolean, val stateHolder: MutableState<Boolean?>) {
    @Composable
    operator fun invoke() {
        val shape = ShapeHelper.roundedCornerShape(16)
        // Remembered so the same click action instance is kept across recompositions.
        val onClick = remember { ClickAction3(3) }
        // Padding comes before clickable, so the 24 dp margin around the surface does not respond
        // to taps.
        Surface(
            modifier = Modifier.fillMaxWidth().padding(DpConverter.dp(24)).clickable(onClick = onClick),
            shape = shape,
            tonalElevation = DpConverter.dp(8),
            content = { PopupScreenContent(selectedRef, title, viewModel, onClose, expanded, stateHolder) }
        )
    }
}
