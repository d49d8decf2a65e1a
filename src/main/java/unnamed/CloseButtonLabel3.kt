/*
 * Supplies a composable, callable inside a Row, that shows the localized close string in the
 * theme's medium label style, for row content such as a button.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.garlefen.antiradar.R

internal object CloseButtonLabel3 {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = stringResource(id = R.string.close),
            style = MaterialTheme.typography.labelMedium
        )
    }
}
