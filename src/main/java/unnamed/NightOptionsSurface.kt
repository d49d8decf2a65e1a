/*
 * A callable object that draws a small elevated surface around NightOptionsContent. It passes the
 * title, the items, the view model, the shared int state and the dismiss callback straight
 * through. Call it only from a composable context.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.viewmodel.MainViewModel

internal class NightOptionsSurface(
    val wide: Boolean,
    val title: String,
    val items: List<String>,
    val viewModel: MainViewModel,
    val state: MutableState<Int>,
    val onDismiss: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The width is 80% of the available width when wide and 50% otherwise. The height follows
        // the content. The padding comes after sizing, so the 8 dp sits inside that size.
        val containerModifier =
            Modifier
                .fillMaxWidth(if (wide) 0.8f else 0.5f)
                .wrapContentHeight()
                .wrapContentWidth()
                .wrapContentSize()
                .padding(8.dp)
        Surface(
            modifier = containerModifier,
            shape = MaterialTheme.shapes.small,
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 6.dp
        ) {
            NightOptionsContent(title, items, viewModel, state, onDismiss)
        }
    }
}
