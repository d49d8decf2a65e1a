package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import org.garlefen.antiradar.R

/**
 * Each key type has its own label style; only the OK key is coloured and uses a localized string.
 */
@Composable
fun RowScope.KeyButtonContent(key: KeyButtonKey) {
    when (key) {
        is DigitKey -> Text(
            text = key.value.toString(),
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold
        )
        // BackspaceKey and OkKey are matched by equality, while digits are matched by type so
        // their value can be read.
        BackspaceKey -> Text(
            text = "←",
            style = MaterialTheme.typography.labelMedium,
        )
        OkKey -> Text(
            text = stringResource(R.string.ok),
            color = Color.Yellow,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
