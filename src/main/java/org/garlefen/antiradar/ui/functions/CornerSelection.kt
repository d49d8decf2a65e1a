/*
 * Shows a modal dialog where the user picks one of four screen corners from a two-by-two grid of
 * icon buttons, then confirms with a button underneath. Each corner button compares its MyConst
 * value with newSelection to decide its highlight, and reports that value through
 * onCornerSelected. The dialog keeps no selection state of its own, so the highlight moves only
 * when the caller recomposes it with a new newSelection. Only the confirm button passes
 * newSelection to MainViewModel.processOverlayCorner, and it does so before calling onDismiss. The
 * measured card height is held in local state and logged.
 */
package org.garlefen.antiradar.ui.functions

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
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber

/**
 * Dismissing by tapping outside the dialog or pressing back goes straight to onDismiss, so a
 * corner that was tapped but not confirmed never reaches processOverlayCorner.
 */
@Composable
fun CornerSelection(
    viewModel: MainViewModel,
    textUnit: TextUnit,
    newSelection: Int,
    onCornerSelected: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    val configuration = LocalConfiguration.current
    val screenHeightDp = configuration.screenHeightDp
    // Starts at 0.dp, so the first composition logs zero. Each size change rewrites it, and
    // because the card content reads it, that content recomposes again.
    var dialogHeightDp by remember { mutableStateOf(0.dp) }

    // Captured outside the Dialog lambda so the onSizeChanged callback can convert the card's
    // pixel height to dp.
    val density = LocalDensity.current

    Dialog(onDismissRequest = onDismiss) {

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .onSizeChanged { intSize: IntSize ->
                    // remember the measured card height in dp
                    dialogHeightDp = with(density) { intSize.height.toDp() }
                },
            shape = RoundedCornerShape(16.dp)
        ) {
            // Runs on every recomposition of the card content, including the one triggered by each
            // height update.
            Timber.w("dialogHeight=$dialogHeightDp")


            // Twenty percent of the screen height: an 800 dp tall screen gives 160.dp, which is
            // handed to each CornerButton.
            val size = (screenHeightDp * 0.2f).dp

            Column(
                modifier = Modifier
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Setting lineHeight equal to the font size keeps the lines of a wrapped title
                // close together.
                Text(text= stringResource(R.string.select_warning_corner),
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
                    // The highlight follows the caller's newSelection; the click only reports
                    // MyConst.TOP_LEFT and leaves updating the highlight to the caller. The other
                    // three buttons work the same way with their own constants.
                    CornerButton(size, Icons.Default.NorthWest, newSelection == MyConst.TOP_LEFT) {
                        onCornerSelected(MyConst.TOP_LEFT)
                    }
                    // SpaceEvenly spreads the buttons across the full row width; this spacer adds
                    // a fixed 16.dp minimum gap between them.
                    Spacer(modifier = Modifier.width(16.dp))
                    CornerButton(size, Icons.Default.NorthEast, newSelection == MyConst.TOP_RIGHT) {
                        onCornerSelected(MyConst.TOP_RIGHT)
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    CornerButton(size, Icons.Default.SouthWest, newSelection == MyConst.BOTTOM_LEFT) {
                        onCornerSelected(MyConst.BOTTOM_LEFT)
                    }
                    Spacer(modifier = Modifier.width(16.dp))
                    CornerButton(size, Icons.Default.SouthEast, newSelection == MyConst.BOTTOM_RIGHT) {
                        onCornerSelected(MyConst.BOTTOM_RIGHT)
                    }
                }


                Spacer(modifier = Modifier.height(16.dp))
                // Commits the current newSelection to the view model first, then closes the
                // dialog, so the commit happens before the caller reacts to onDismiss.
                Button(
                    onClick = {
                        viewModel.processOverlayCorner(newSelection)
                        onDismiss()
                    },
                    modifier = Modifier.padding(horizontal = 10.dp)
                ) {
                    Text(
                        text = stringResource(R.string.back_to_optionlist)
                    )
                }

            }

        }
    }

}

/**
 * Draws a square button with a fixed 70.dp size and a 30.dp icon. Its container and content colors
 * switch together on selected: primary with onPrimary when chosen, surfaceVariant with
 * onSurfaceVariant otherwise.
 */
@Composable
private fun CornerButton(
    size: Dp,
    icon: ImageVector,
    selected: Boolean,
    onClick: () -> Unit
) {
    val containerSize = Modifier.size(70.dp)

    val backgroundColor = if (selected) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.surfaceVariant
    }


    // Paired with the container color above so the icon keeps the theme's intended contrast in
    // both states.
    val contentColor = if (selected) {
        MaterialTheme.colorScheme.onPrimary
    } else {
        MaterialTheme.colorScheme.onSurfaceVariant
    }

    Button(
        onClick = onClick,
        modifier = containerSize,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = backgroundColor,
            contentColor = contentColor
        )
    ) {

        // Logs on every recomposition of the button content.
        Timber.e("size=$size")

        Icon(
            imageVector = icon,
            contentDescription = "corner.name",
            modifier = Modifier.size(30.dp)
        )
    }
}
