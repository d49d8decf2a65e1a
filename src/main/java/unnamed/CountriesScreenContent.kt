/*
 * Renders a country picker: a centred title above CountriesRadioGroup, inside a column sized to
 * its content. The caller's selectedCountry state holds the choice. Its value flows down to the
 * group, and changes flow back through a SettingsChangeHandler that wraps the view model and that
 * same state.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun CountriesScreenContent(
    title: String,
    viewModel: MainViewModel,
    onDone: () -> Unit,
    selectedCountry: MutableState<String>
) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Reading selectedCountry.value here makes this recompose when the choice changes. The
        // handler is remembered per viewModel only, so a new state object passed with the same
        // viewModel keeps the handler built around the old one.
        CountriesRadioGroup(
            selectedCountry = selectedCountry.value,
            onSelectionChange = remember(viewModel) {
                // The unchecked cast widens the String state to MutableState<Any> for
                // SettingsChangeHandler.
                @Suppress("UNCHECKED_CAST")
                SettingsChangeHandler(viewModel, selectedCountry as MutableState<Any>, 11)
            },
            onDismiss = onDone
        )
    }
}
