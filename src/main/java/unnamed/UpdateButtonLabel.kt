/*
 * A button label made of one Text showing the update string resource in labelMedium style. It must
 * be invoked within a RowScope, such as a Button's content.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.garlefen.antiradar.R

internal object UpdateButtonLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = stringResource(R.string.update_rustore),
            style = MaterialTheme.typography.labelMedium
        )
    }
}
