/*
 * Shows a full-width card with 16 padding and rounded corners around the corner picker, and hands
 * the card's size changes to a listener built from density and the shared cardWidth state.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun CornerSelectionContent(
    density: Density,
    cardWidth: MutableState<Dp>,
    selectedCorner: Int,
    viewModel: MainViewModel,
    cornerIndex: Int,
    onDismiss: () -> Unit,
    onSelect: (Int) -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(ConfigurationManager.toDp(16))
            .onSizeChanged(
                remember(density) {
                    // remember(density) keeps one listener across recompositions and builds a new
                    // one only when density changes; cardWidth is not a key, so passing a
                    // different state object keeps the old listener.
                    DispatchingFunction(12, density, cardWidth)
                }
            ),
        shape = RoundedCornerShape(ConfigurationManager.toDp(16))
    ) {
        CornerCardContent(
            selectedCorner = selectedCorner,
            viewModel = viewModel,
            cornerIndex = cornerIndex,
            onDismiss = onDismiss,
            onSelect = onSelect
        )
    }
}
