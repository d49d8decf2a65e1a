/*
 * Draws the menu entries as a card. A padded box anchors a rounded, elevated surface at its
 * top-start, and MenuItemsContent fills the surface with the rows.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun MenuContent2(
    items: List<MenuAction>,
) {
    // The top padding of 48dp, against 32dp at the bottom, sets the card further from the top edge
    // than from the bottom.
    Box(
        modifier = Modifier.padding(start = 16.dp, top = 48.dp, end = 16.dp, bottom = 32.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The surface takes only the height its rows need.
        Surface(
            modifier = Modifier
                .wrapContentHeight(),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 6.dp,
            shadowElevation = 8.dp
        ) {
            MenuItemsContent(items)
        }
    }
}
