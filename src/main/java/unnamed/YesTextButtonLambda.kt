package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.garlefen.antiradar.R

/**
 * Content of the confirming TextButton: the "yes" label.
 */
object YesTextButtonLambda {
    @Composable
    operator fun invoke(it: RowScope) {
        // The label comes from string resources, so it follows the current locale.
        Text(text = stringResource(id = R.string.yes))
    }
}
