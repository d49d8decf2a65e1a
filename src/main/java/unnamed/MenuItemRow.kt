/*
 * Draws one tappable menu entry as a row: an icon, a 16 dp gap and the item's title, all
 * vertically centred, with icon and text tinted by the theme's onPrimaryContainer colour and the
 * text sized from bodyMedium.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun MenuItemRow(item: MenuAction) {
    // Keyed on item, the same click lambda survives recompositions until item changes, so
    // clickable is not handed a new lambda on every pass.
    val onClick = remember(item) { { item.onClick() } }
    Row(
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(
                vertical = 16.dp
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so the icon has no accessibility label of its own and the
        // title beside it is the only readable text in the row.
        Icon(
            painter = painterResource(item.iconRes),
            contentDescription = null,
            modifier = Modifier.padding(
                start = 8.dp
            ),
            tint = MaterialTheme.colorScheme.onPrimaryContainer
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = item.title,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(
                    end = 8.dp
                ),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontSize = MaterialTheme.typography.bodyMedium.fontSize
        )
    }
}
