/*
 * Wraps the countries screen in a rounded, elevated Material 3 surface whose height follows its
 * content and whose width is either the full or half the available width. The class holds its
 * arguments and, when invoked as a composable, passes them unchanged to CountriesScreenContent.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.viewmodel.MainViewModel

class CountriesSurfaceContent(val fillWidth: Boolean, val label: String, val viewModel: MainViewModel, val onAction: () -> Unit, val state: MutableState<String>) {
    @Composable
    operator fun invoke() {
        // With fillWidth false in a 400 dp wide slot, the surface takes 200 dp, and the 8 dp
        // padding comes out of that width.
        Surface(
            modifier = Modifier
                .wrapContentHeight()
                .then(if (this.fillWidth) Modifier.fillMaxWidth() else Modifier.fillMaxWidth(0.5f))
                .padding((8).dp),
            shape = MaterialTheme.shapes.large,
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = (6).dp
        ) {
            CountriesScreenContent(this.label, this.viewModel, this.onAction, this.state)
        }
    }
}
