/*
 * Draws one camera-menu row: the item's label on the left and, for indexes covered by the
 * selected-cams state, a checkbox pushed to the right edge. Tapping the row runs a
 * CameraMenuClick, while toggling the checkbox runs a CameraMenuCheck that also receives the
 * items, the view model and the selected camera reference.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref
import org.garlefen.antiradar.data.MyCamera
import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun CameraMenuRow(index: Int,
                  isSelectedState: State<SelectedCamsState>,
                  onClick: () -> Unit,
                  items: List<String>,
                  selectedCamera: Ref.ObjectRef<MyCamera?>,
                  viewModel: MainViewModel) {

    // Keyed on index, state and onClick, so the same handler survives recomposition and is rebuilt
    // only when one of these changes.
    val onRowClick = remember(index, isSelectedState, onClick) {
        CameraMenuClick(index, 0, onClick, isSelectedState)
    }

    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(horizontal = 12.dp)
                .clickable(onClick = onRowClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        // index must lie inside items, or this lookup throws.
        var itemName = items[index]

        Text(text = itemName,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontSize = MaterialTheme.typography.bodyMedium.fontSize
        )
        Spacer(Modifier.weight(1f))

        // A row whose index reaches past the cams list, such as index 4 with three cams, gets no
        // checkbox.
        if (index < isSelectedState.value.cams.size) {

            // The checked state comes from selectedCamera, not from this row's item; rows 0 to 2
            // show a disabled box, so only index 3 and up can be toggled.
            Checkbox(
                checked = selectedCamera.element!!.selected,
                onCheckedChange = CameraMenuCheck(index, 2, items, viewModel, selectedCamera),
                modifier = Modifier.padding(end = 6.dp),
                enabled = index > 2,
            )
        }
    }
}
