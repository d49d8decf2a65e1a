/*
 * Draws a full-width row of four equally weighted buttons (menu, windshield, map and settings).
 * Their enabled states follow the service mode flags. When either of two remembered flags is set,
 * it also overlays a menu or the main settings menu. The menu and settings buttons only set those
 * flags, while windshield starts HudActivity and map calls viewModel.startMap. The enabled,
 * listener and image variables are shared and reassigned just before each button call, so each
 * button gets the values current at that point.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.R
import org.garlefen.antiradar.ui.activities.HudActivity
import org.garlefen.antiradar.ui.functions.Menu
import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun OtherButtons(
    context: Context, viewModel: MainViewModel, modifier: Modifier = Modifier, serviceState: ServiceState2
) {
    // Whether the menu and the settings menu are shown
    val mmmd = remember { mutableStateOf(false) }
    val mmms = remember { mutableStateOf(false) }

    // Windshield and map both need test or GPS mode; isActiveShow is true only in GPS mode, where
    // settings is disabled.
    val isActiveTest = serviceState.isTestMode || serviceState.isGpsMode
    val isActiveMap = serviceState.isTestMode || serviceState.isGpsMode
    val isActiveShow = serviceState.isGpsMode

    // These start without values and are each assigned before first use in the row below. Each
    // lambda is passed as a value, so reassigning listener later does not change a button already
    // given one.
    var enabled: Boolean
    var listener: () -> Unit
    var image: Int


    Box(
        modifier = modifier
            .padding(horizontal = 4.dp)
            .fillMaxWidth(), contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            image = R.drawable.baseline_menu_24
            enabled = true; listener = { mmmd.value = true }
            MyButtonImage(
                Modifier
                    .weight(5f)
                    .padding(vertical = 12.dp, horizontal = 4.dp)
                    .fillMaxHeight(),
                image, "menu", enabled, listener
            )
            // enabled still holds true from the menu button but is not read here; the windshield
            // button takes isActiveTest directly.
            listener = { context.startActivity(Intent(context, HudActivity::class.java)) }
            MyButtonText(
                Modifier
                    .weight(5f)
                    .padding(vertical = 12.dp, horizontal = 4.dp)
                    .fillMaxHeight(),
                stringResource(R.string.windshield),
                enabled = isActiveTest, onClick = listener
            )

            listener = { viewModel.startMap() }
            MyButtonText(
                Modifier
                    .weight(5f)
                    .padding(vertical = 12.dp, horizontal = 4.dp)
                    .fillMaxHeight(),
                stringResource(R.string.map),
                enabled = isActiveMap, onClick = listener
            )

            image = R.drawable.baseline_settings_24
            enabled = !isActiveShow; listener = { mmms.value = true }
            MyButtonImage(
                Modifier
                    .weight(5f)
                    .padding(vertical = 12.dp, horizontal = 4.dp)
                    .fillMaxHeight(),
                image, "settings", enabled, listener
            )
        }

        // Dismissing the Menu clears mmmd, which removes it on the next recomposition.
        if (mmmd.value) {
            Menu(
                viewModel = viewModel,
                onActionSelected = { action -> viewModel.processMenu(action) },
                onButtonUp = { action -> viewModel.processMenuUp(action) },
                onDismiss = { mmmd.value = false }
            )
        }

        // checkAppUpdate is invoked from composition, so it runs each time this branch composes
        // while the settings menu is shown.
        if (mmms.value) {
            viewModel.checkAppUpdate()
            MenuMain(
                context, viewModel, { mmms.value = false }
            )
        }
    }
}
