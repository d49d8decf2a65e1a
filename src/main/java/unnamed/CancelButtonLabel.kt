package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Row content for a cancel button, with its label in Russian.
 */
object CancelButtonLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text("Отменить")
    }
}
