/*
 * Supplies composable row content that shows the localized "checking" string as one Text.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.garlefen.antiradar.R

val CheckingTextLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.checking))
}
