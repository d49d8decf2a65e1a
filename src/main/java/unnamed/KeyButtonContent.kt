/*
 * Picks the label for one numpad key: a bold digit, a left-arrow glyph for Backspace, or yellow
 * localised OK text for Enter.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import org.garlefen.antiradar.R
import org.garlefen.antiradar.ui.functions.NumpadKey

/**
 * Declared on RowScope, so it can only be called from inside a Row's content, such as a button's
 * content slot.
 */
@Composable
fun RowScope.KeyButtonContent(key: NumpadKey) {
    when (key) {
        is NumpadKey.Digit -> Text(
            text = key.char.toString(),
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold
        )
        // Backspace and Enter are matched by equality, while digits are matched by type so
        // their value can be read.
        NumpadKey.Backspace -> Text(
            text = "←",
            style = MaterialTheme.typography.labelMedium,
        )
        // Its text comes from R.string.ok, resolved during composition.
        NumpadKey.Enter -> Text(
            text = stringResource(R.string.ok),
            color = Color.Yellow,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
