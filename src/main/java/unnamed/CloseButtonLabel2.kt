/*
 * Callable object that shows the localized close string as a text label; it takes a RowScope, so
 * it fits row content slots.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.garlefen.antiradar.R

object CloseButtonLabel2 {
    @Composable
    operator fun invoke(button: RowScope) {
        // Label of the close button.
        Text(stringResource(R.string.close))
    }
}
