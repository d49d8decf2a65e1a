/*
 * Composes a Text with the localized close string, for use inside a Row through its RowScope
 * parameter.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.garlefen.antiradar.R

object CloseButtonLabel {
    @Composable
    operator fun invoke(
        rowScope: RowScope
    ) {
        Text(stringResource(R.string.close))
    }
}
