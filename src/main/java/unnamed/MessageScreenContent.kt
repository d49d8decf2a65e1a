/*
 * Lays out a centered column with a colored, centered header message above a button 70% of the
 * parent's width. The button calls onRefresh when clicked, and CloseButtonLabel supplies its
 * label.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
internal fun MessageScreenContent(
    colorRes: Int,
    headerMessage: String,
    onRefresh: () -> Unit,
) {
    Column(modifier = Modifier
        .padding(24.dp)
        .wrapContentSize(),
        horizontalAlignment = Alignment.CenterHorizontally) {

        // colorRes is a color resource id resolved through colorResource, so it must name a
        // defined color resource.
        Text(
            headerMessage,
            color = colorResource(id = colorRes),
            style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(16.dp))
        Button(
            onClick = onRefresh,
            modifier = Modifier
                .fillMaxWidth(0.7f) // as percentage of the parent's width
        ) {
            // Passes the button's RowScope receiver, so CloseButtonLabel composes inside the
            // button's content row.
            CloseButtonLabel(this)
        }
    }
}
