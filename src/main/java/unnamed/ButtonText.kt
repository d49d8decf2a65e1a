/*
 * Builds button row content that shows the given text centred over the full row width.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/**
 * The color argument is a TextUnit and only sets the font size.
 */
fun ButtonText(
    text: String,
    color: TextUnit
): @Composable RowScope.() -> Unit = {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        fontSize = color,
        textAlign = TextAlign.Center
    )
}
