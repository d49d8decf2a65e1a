/*
 * Shows a dialog whose body is CornerSelectionContent. CornerSelection reads the screen height and
 * density and keeps a remembered width state that starts at zero. It passes these, with the view
 * model, the selected index and both callbacks, into the content. Dismissing the dialog calls
 * onDismiss. CornerButton is a square button that colors itself from its selected flag and
 * forwards taps to onSelected.
 */
package unnamed

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
private fun CornerButton(
    iconSize: Dp,
    icon: ImageVector,
    selected: Boolean,
    onSelected: () -> Unit
) {
    // The width and height both come from DpConverter.toDp(70), so the button is square.
    val buttonModifier = Modifier.size(DpConverter.toDp(70).dp)
    // A selected button uses primary with onPrimary, and an unselected one uses surfaceVariant
    // with onSurfaceVariant, so the current choice stands out.
    val colors =
        ButtonDefaults.buttonColors(
            containerColor = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
            contentColor = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant
        )
    Button(
        onClick = onSelected,
        modifier = buttonModifier,
        shape = ShapeHelper.roundedCornerShape(12),
        colors = colors
    ) {
        CornerButtonContent(iconSize, icon)
    }
}

@Composable
fun CornerSelection(
    viewModel: MainViewModel,
    currentCorner: Long,
    selectedCorner: Int,
    onCornerSelected: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    val maxHeight = LocalConfiguration.current.screenHeightDp
    // Kept in remember so the width survives recomposition. The content receives the MutableState
    // itself, not its value, so it can change the width.
    val containerWidth = remember { mutableStateOf(DpConverter.toDp(0).dp) }
    val density = LocalDensity.current
    Dialog(onDismissRequest = onDismiss) {
        CornerSelectionContent(
            density,
            containerWidth,
            maxHeight,
            viewModel,
            selectedCorner,
            onDismiss,
            onCornerSelected
        )
    }
}
