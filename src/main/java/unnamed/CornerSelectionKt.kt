package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NorthEast
import androidx.compose.material.icons.filled.NorthWest
import androidx.compose.material.icons.filled.SouthEast
import androidx.compose.material.icons.filled.SouthWest
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber

@Composable
private fun CornerButton(
    iconSize: Dp,
    icon: ImageVector,
    selected: Boolean,
    onSelected: () -> Unit
) {
    // Fixed square button of 70. The icon size is passed in separately, so icons can scale without
    // resizing the button.
    val buttonModifier = Modifier.size(70.dp)
    // The selected corner uses primary colors and the others use surfaceVariant, so the current
    // choice stands out.
    val colors =
        ButtonDefaults.buttonColors(
            containerColor = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
            contentColor = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant
        )
    Button(
        onClick = onSelected,
        modifier = buttonModifier,
        shape = RoundedCornerShape(12.dp),
        colors = colors
    ) {
        Timber.e("size=$iconSize")
        Icon(imageVector = icon, contentDescription = "corner.name", modifier = Modifier.size(30.dp))
    }
}

@Composable
fun CornerSelection(
    viewModel: MainViewModel,
    currentCorner: TextUnit,
    selectedCorner: Int,
    onCornerSelected: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    // Screen height in dp, passed to the content as its height bound.
    val maxHeight = LocalConfiguration.current.screenHeightDp
    // Starts at zero. remember keeps it across recompositions, and it is passed down as mutable
    // state so the content can update it.
    val containerWidth = remember { mutableStateOf(0.dp) }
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

/**
 * Body of the corner picker's card: the title, a 2x2 grid of corner buttons that report a corner
 * through [onSelect], and the button that applies the highlighted [cornerIndex]. [selectedCorner]
 * is the screen height in dp.
 */
@Composable
fun CornerCardContent(
    selectedCorner: Int,
    viewModel: MainViewModel,
    cornerIndex: Int,
    onDismiss: () -> Unit,
    onSelect: (Int) -> Unit
) {
    // 20% of the screen height, e.g. 800 dp gives 160 dp.
    val size = (selectedCorner * 0.2f).dp
    Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.select_warning_corner),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium.copy(
                textAlign = TextAlign.Center,
                lineHeight = MaterialTheme.typography.titleMedium.fontSize
            )
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            CornerButton(size, Icons.Default.NorthWest, cornerIndex == MyConst.TOP_LEFT) { onSelect(MyConst.TOP_LEFT) }
            Spacer(modifier = Modifier.width(16.dp))
            CornerButton(size, Icons.Default.NorthEast, cornerIndex == MyConst.TOP_RIGHT) { onSelect(MyConst.TOP_RIGHT) }
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            CornerButton(size, Icons.Default.SouthWest, cornerIndex == MyConst.BOTTOM_LEFT) { onSelect(MyConst.BOTTOM_LEFT) }
            Spacer(modifier = Modifier.width(16.dp))
            CornerButton(size, Icons.Default.SouthEast, cornerIndex == MyConst.BOTTOM_RIGHT) { onSelect(MyConst.BOTTOM_RIGHT) }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Only this button commits the corner; a back press or an outside tap just dismisses.
        Button(
            onClick = {
                viewModel.processOverlayCorner(cornerIndex)
                onDismiss()
            },
            modifier = Modifier.padding(horizontal = 10.dp)
        ) {
            Text(text = stringResource(R.string.back_to_optionlist))
        }
    }
}
