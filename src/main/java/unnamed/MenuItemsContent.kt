/*
 * Lays out a vertical, scrollable list of menu entries, each wrapped in a rounded, elevated
 * surface in the theme's primary container colour and drawn by MenuItemRow. The column takes the
 * width of its widest entry, and every surface fills that width, so all entries end up equally
 * wide.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun MenuItemsContent(items: List<MenuAction>) {
    // For an empty list, only the 8dp of vertical padding remains, at zero width.
    Column(
        modifier = Modifier
            // Компактная обёртка по ширине контента
            .width(IntrinsicSize.Max)
            .padding(vertical = 4.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Items appear in list order. Each surface sits 8dp in from both sides, and neighbouring
        // surfaces are 8dp apart.
        items.forEach { item ->
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.primaryContainer,
                tonalElevation = 6.dp,
                shadowElevation = 8.dp,
            ) {
                MenuItemRow(item)
            }
        }
    }
}
