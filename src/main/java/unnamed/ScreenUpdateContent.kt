/*
 * Renders an update prompt as a vertically scrolling, centred column: a headline and a
 * server-supplied message, both tinted with the colour resource, then four stacked buttons. Every
 * button runs the caller's onClick first, then updates from the site, updates from the store,
 * skips the version, or does nothing more. Calling the instance as a function emits this
 * composable content from its four stored values.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * colorRes is a colour resource id passed to colorResource for both texts, and text is the
 * headline shown first.
 */
class ScreenUpdateContent(
    val colorRes: Int,
    val text: String,
    val onClick: () -> Unit,
    val viewModel: MainViewModel
) {

    @Composable
    operator fun invoke() {
        // Padding is applied before verticalScroll, so it stays outside the scrolled area. The
        // remembered scroll state lets tall content scroll.
        Column(
            modifier = Modifier
                .padding(24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(colorRes),
                style = MaterialTheme.typography.labelLarge,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(8.dp))

            // It shows the server's message (none before the server config is loaded).
            Text(
                text = AppState.serverConfig?.message ?: "",
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(colorRes),
                style = MaterialTheme.typography.labelSmall,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(8.dp))

            // remember keyed on onClick and viewModel keeps one lambda instance across
            // recompositions until either changes. Inside it, onClick always runs before
            // updateFromSite.
            Button(
                remember(onClick, viewModel) { { onClick(); viewModel.updateFromSite() } },
                Modifier
                    .padding(horizontal = 2.dp)
                    .fillMaxWidth(),
                content = ButtonLabelLambda
            )

            Spacer(Modifier.height(8.dp))

            Button(
                remember(onClick, viewModel) { { onClick(); viewModel.updateFromStore() } },
                Modifier
                    .padding(horizontal = 2.dp)
                    .fillMaxWidth(),
                content = { with(UpdateButtonLabel) { invoke() } }
            )

            Spacer(Modifier.height(8.dp))

            // The button is labelled with the text_hide string but calls skipVersion on the view
            // model.
            Button(
                remember(onClick, viewModel) { { onClick(); viewModel.skipVersion() } },
                Modifier
                    .padding(horizontal = 2.dp)
                    .fillMaxWidth(),
                content = { Text(stringResource(R.string.text_hide), style = MaterialTheme.typography.labelMedium) }
            )

            Spacer(Modifier.height(8.dp))

            // This lambda is keyed only on onClick because it makes no view-model call. Without
            // fillMaxWidth, the button is only as wide as its label.
            Button(
                remember(onClick) { { onClick() } },
                Modifier
                    .padding(horizontal = 2.dp),
                content = { with(CloseButtonLabel3) { invoke() } }
            )
        }
    }

}
