/*
 * Shows the string resource named no as Material 3 text inside a row, such as a button label.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.garlefen.antiradar.R

@Composable
fun RowScope.TextButtonLabel() {
    Text(text = stringResource(R.string.no))
}
