/*
 * Draws one menu row: an icon and label from iconAndLabel, a flexible gap, then a fixed slot that
 * holds a checkbox for indices 0 to 4. Each checkbox reads one of the five shared MutableState
 * flags and, on change, goes through a SettingsChangeHandler built from the view model, that flag
 * and a code. Only the row at index 5 reacts to a tap on the row itself.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.viewmodel.MainViewModel

// Menu option row: icon, label and, for the first five options, a checkbox bound to its state.
@Suppress("UNCHECKED_CAST")
class MenuOptionContent(
    val index: Int,
    val onClick: () -> Unit,
    val iconAndLabel: Pair<String, Int>,
    val viewModel: MainViewModel,
    val firstChecked: MutableState<Boolean>,
    val secondChecked: MutableState<Boolean>,
    val thirdChecked: MutableState<Boolean>,
    val fourthChecked: MutableState<Boolean>,
    val fifthChecked: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The click lambda is remembered per index and onClick, so recomposition reuses it; rows
        // other than index 5 still receive the click but do nothing with it.
        Row(
            modifier = Modifier.clickable(onClick = remember(index, onClick) { { if (index == 5) onClick() } })
                .padding(horizontal = 12.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon resource id comes from the pair's second value; there is no content
            // description because the label text sits right next to it.
            Icon(
                painter = painterResource(iconAndLabel.second),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onPrimaryContainer
            )
            Spacer(Modifier.width(16.dp))
            Text(
                text = iconAndLabel.first,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontSize = MaterialTheme.typography.bodyMedium.fontSize
            )
            // The weighted spacer takes all leftover width, which pushes the checkbox slot to the
            // end of the row.
            Spacer(Modifier.weight(1f))
            // The fixed 36dp box reserves the same space on every row, so labels line up even when
            // an index has no checkbox.
            Box(Modifier.size(36.dp), contentAlignment = Alignment.Center) {
                when (index) {
                    // The setting code is index plus 4: index 0 gives 4 and index 4 gives 8. The
                    // cast to MutableState<Any> is unchecked, hence the class-level suppression.
                    0 -> Checkbox(firstChecked.value, remember(viewModel) { SettingsChangeHandler(viewModel, firstChecked as MutableState<Any>, 4) }, modifier = Modifier.padding(16.dp), enabled = true)
                    1 -> Checkbox(secondChecked.value, remember(viewModel) { SettingsChangeHandler(viewModel, secondChecked as MutableState<Any>, 5) }, modifier = Modifier.padding(16.dp), enabled = true)
                    2 -> Checkbox(thirdChecked.value, remember(viewModel) { SettingsChangeHandler(viewModel, thirdChecked as MutableState<Any>, 6) }, modifier = Modifier.padding(16.dp), enabled = true)
                    3 -> Checkbox(fourthChecked.value, remember(viewModel) { SettingsChangeHandler(viewModel, fourthChecked as MutableState<Any>, 7) }, modifier = Modifier.padding(16.dp), enabled = true)
                    4 -> Checkbox(fifthChecked.value, remember(viewModel) { SettingsChangeHandler(viewModel, fifthChecked as MutableState<Any>, 8) }, modifier = Modifier.padding(16.dp), enabled = true)
                }
            }
        }
    }
}
