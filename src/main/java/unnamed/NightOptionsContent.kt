/*
 * Renders a scrollable dialog body for choosing a day or night option: a centred title, a radio
 * group over the given option labels, and a single back button. A pick flows through one callback
 * that first writes the shared selectedIndex state, which recomposes the group with the new
 * choice, and then tells the view model through selectDayNight. The back button only runs the
 * caller's onClick and does not touch the selection.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.R

import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun NightOptionsContent(
    title: String,
    options: List<String>,
    viewModel: MainViewModel,
    selectedIndex: MutableState<Int>,
    onClick: () -> Unit
) {
    // verticalScroll lets a long option list scroll instead of being clipped inside a dialog of
    // limited height.
    Column(
        modifier = Modifier
            .wrapContentSize()
            .padding(8.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )
        Spacer(modifier = Modifier.height(8.dp))
        RadioButtonGroup(
            items = options,
            selectedIndex = selectedIndex.value,
            onSelectionChange = remember(viewModel) {
                { newIndex: Int ->
                    selectedIndex.value = newIndex
                    // Runs after the local state write, so the view model receives the same index
                    // the group now shows.
                    viewModel.selectDayNight(newIndex)
                }
            }
        )
        // A Spacer with no size measures zero, and padding adds 8dp on every side, so this leaves
        // a 16dp by 16dp gap.
        Spacer(modifier = Modifier.padding(8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // As the Row's only weighted child, the button takes all width the Row has left.
            Button(
                onClick = onClick,
                modifier = Modifier.weight(1f),
                content = { Text(stringResource(R.string.back)) }
            )
        }
    }
}
