/*
 * Shows a modal dialog for choosing among day, twilight, night and automatic display modes. The
 * current choice is seeded from MySettings.look.light, held in local Compose state and passed to
 * RadioButtonGroup. Each pick updates that state and goes at once to MainViewModel.selectDayNight.
 * The dialog closes only through onDismiss, from the back button or a dismiss request, so there is
 * no separate confirm step.
 */
package org.garlefen.antiradar.ui.functions

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.garlefen.antiradar.R
import org.garlefen.antiradar.utils.MySettings
import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun NightOptions(context: Context, viewModel: MainViewModel, onDismiss: () -> Unit) {

    // remember keeps this value across recompositions, so MySettings is read only when the dialog
    // first enters composition; the local copy lets the group show a new pick immediately.
    var state by remember { mutableStateOf(MySettings.look.light) }
    val title = stringResource(R.string.day_night)
    val day = stringResource(R.string.mode_day)
    val twilight = stringResource(R.string.mode_twi)
    val night = stringResource(R.string.mode_night)
    val auto = stringResource(R.string.mode_auto)
    val timeMode = listOf(day, twilight, night, auto)

    // Read from the passed context on each recomposition, and used only to pick the dialog's width
    // fraction.
    val isPortrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    // usePlatformDefaultWidth = false lets the fillMaxWidth fractions below set the width instead
    // of the platform's default dialog width.
    Dialog(onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)) {
        // Takes 80% of the width in portrait and 50% in landscape.
        Surface(modifier = Modifier
            .fillMaxWidth(if (isPortrait) .80f else .5f)
            .wrapContentHeight()
            .wrapContentWidth()
            .wrapContentSize()
            .padding(8.dp),
            shape = MaterialTheme.shapes.small,
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 6.dp,
        ) {
            // Scrolling keeps the options and button reachable when height is short, as in
            // landscape.
            Column(modifier = Modifier
                .wrapContentSize()
                .padding(8.dp)
                .verticalScroll(rememberScrollState())) {
                Text(modifier = Modifier.fillMaxWidth(), text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center, style = MaterialTheme.typography.headlineSmall)
                Spacer(Modifier.height(8.dp))

                // The same selected value goes to local state and the view model, so the shown and
                // stored modes stay in step.
                RadioButtonGroup(timeMode, state,
                    onSelectionChange = { selected ->
                        state = selected
                        viewModel.selectDayNight(selected)
                     } )

                Spacer(Modifier.padding(8.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp) ) {
                    // Only closes the dialog, because each choice was already applied when it was
                    // made.
                    Button(onClick = onDismiss, modifier = Modifier.weight(1f)) {
                        Text(stringResource(R.string.back))
                    }
                }
            }
        }
    }
}
