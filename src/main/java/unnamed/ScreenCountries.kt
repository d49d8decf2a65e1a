/*
 * Shows a full-width dialog where the user picks one country from the server-provided list, with
 * an extra "not selected" entry at the top. ScreenCountries reads the orientation, the title and
 * the current country from AppState.look, then passes them to CountriesSurfaceContent, whose
 * result is drawn inside the Dialog. CountriesRadioGroup draws one radio row per country, marks
 * the row whose code equals selectedCountry, and reports taps through onSelectionChange.
 * countryNameFromIso2 turns each code into a localized label.
 */
package unnamed

import timber.log.Timber
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import android.content.res.Configuration
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.CountryInfo
import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun CountriesRadioGroup(
    selectedCountry: String,
    onSelectionChange: (CountryInfo) -> Unit,
    onDismiss: () -> Unit
) {
    val serverConfig = AppState.serverConfig
    // With no server config the group logs an error and draws nothing, not even the close button.
    if (serverConfig == null)
    {
        Timber.e("CountriesRadioGroup no countries")
        return
    }
    // The first entry stands for "no country selected"
    val countries = mutableListOf<CountryInfo>(CountryInfo("", "", "")).apply{
        // The server entries are added after the blank entry, so "not selected" always stays
        // first.
        addAll(serverConfig.countriesInfo)
    }
    Timber.d("countries1="+AppState.serverConfig!!.countriesInfo)
    Timber.d("countries=" + countries.size)
    // The negative spacing of -8dp pulls the rows closer together than the radio buttons' own
    // padding would place them.
    Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(
        (-8).dp
    ), horizontalAlignment = Alignment.Start) {

        // Both the whole row and its radio button call onSelectionChange with the same country, so
        // tapping the label also selects it.
        countries.forEach { country ->
            Row(modifier = Modifier
                .fillMaxWidth()
                .clickable { onSelectionChange(country) },
                verticalAlignment = Alignment.CenterVertically) {

                // A row counts as selected only when its code exactly equals selectedCountry, so
                // an empty selectedCountry marks the blank first entry.
                RadioButton(selected = (selectedCountry == country.country), onClick = { onSelectionChange(country) })
                Text(
                    text = countryNameFromIso2(country.country),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        Button(
            onClick = onDismiss,
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .align(Alignment.CenterHorizontally)
        ) {
            // The Button content's RowScope is passed on to CloseButtonLabel2.
            CloseButtonLabel2(this)
        }

    }
}

@Composable
fun ScreenCountries(viewModel: MainViewModel, onDismiss: () -> Unit) {
    val title = stringResource(R.string.countries)
    // Because remember has no key, later changes to AppState.look.country do not reset this state
    // while the dialog stays in composition.
    val currentLook = remember { mutableStateOf(AppState.look.country) }
    val configuration = LocalConfiguration.current
    val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    Dialog(
        onDismissRequest = onDismiss, // Закрывает диалог при клике за его пределами
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // CountriesSurfaceContent returns a composable function, and the trailing () invokes it as
        // the dialog's content.
        CountriesSurfaceContent(isPortrait, title, viewModel, onDismiss, currentLook)()
    }
}

/**
 * Matching ignores case, so "RU" and "ru" both give country_ru. "test" returns a fixed string, and
 * both "" and any unknown code fall back to country_not_selected.
 */
@Composable
fun countryNameFromIso2(iso2: String): String = when (iso2.lowercase()) {
    "ar" -> stringResource(R.string.country_ar)
    "az" -> stringResource(R.string.country_az)
    "by" -> stringResource(R.string.country_by)
    "cy" -> stringResource(R.string.country_cy)
    "ee" -> stringResource(R.string.country_ee)
    "kz" -> stringResource(R.string.country_kz)
    "lt" -> stringResource(R.string.country_lt)
    "lv" -> stringResource(R.string.country_lv)
    "ru" -> stringResource(R.string.country_ru)
    "tm" -> stringResource(R.string.country_tm)

    "balt" -> stringResource(R.string.country_balt)
    "test" -> "Test"
    ""     -> stringResource(R.string.country_not_selected)
    else -> stringResource(R.string.country_not_selected)
}
