/*
 * Builds the voice recording screen as a composable: a centered title, a scrolling list of phrase
 * rows that fills the remaining height, and an OK button underneath. The list content is a
 * RecordVoiceLambda built once per combination of items, the three states and the view model, so
 * recomposition reuses it until one of those changes. The OK button calls addMyVoice on the view
 * model first, then the caller's onButtonClick.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel

class RecordVoiceContent(
    val modifier: Modifier,
    val items: List<*>,
    val firstState: State<*>,
    val secondState: State<*>,
    val thirdState: State<*>,
    val viewModel: MainViewModel,
    val onButtonClick: Function0<*>
) : @Composable () -> Unit {
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(stringResource(R.string.menu_record), Modifier.fillMaxWidth().padding(16.dp), textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium)
            // weight(1f) gives the list whatever height the title and button leave, which keeps
            // the button on screen.
            LazyColumn(
                modifier.fillMaxSize().weight(1f),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = remember(items, firstState, secondState, thirdState, viewModel) {
                    // Argument order matters: secondState is matched against each phrase name for
                    // recording and thirdState for playback, and firstState must hold a Set of
                    // names, or the lambda's casts fail.
                    RecordVoiceLambda(items, secondState, viewModel, thirdState, firstState, 3)
                } as LazyListScope.() -> Unit
            )
            Box(Modifier.fillMaxWidth().padding(16.dp), Alignment.TopStart) {
                Button(
                    { viewModel.addMyVoice(); onButtonClick() },
                    Modifier.padding(horizontal = 8.dp).align(Alignment.Center),
                ) {
                    Text(stringResource(R.string.ok_text))
                }
            }
        }
    }
}
