/*
 * Renders one radio button with a text label per string, stacked vertically, and checks the button
 * whose position equals selectedIndex. It holds no selection state: a click only reports that
 * row's index to onSelectionChange, so the caller must pass the new index back for the check mark
 * to move.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RadioButtonGroup(
    items: List<String>,
    selectedIndex: Int,
    onSelectionChange: (Int) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy((-8).dp),
    ) {
        items.forEachIndexed { index, item ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(
                    selected = selectedIndex == index,
                    onClick = {
                        onSelectionChange(index)
                    }
                )
                // Only the radio button handles clicks, so tapping the label text does not change
                // the selection.
                Text(
                    text = item,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
