/*
 * Supplies button row content showing the checking string resource as plain text with default
 * styling.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.garlefen.antiradar.R

internal val CheckingTextLambda2: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.checking))
}
