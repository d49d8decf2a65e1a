/*
 * Supplies a button's row content: one text with the medium label style, showing the update-site
 * string resolved at composition time.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.garlefen.antiradar.R

internal val ButtonLabelLambda: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.update_site),
        style = MaterialTheme.typography.labelMedium
    )
}
