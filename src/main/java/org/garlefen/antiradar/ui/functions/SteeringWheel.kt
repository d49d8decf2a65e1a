/*
 * Lays out a full-width bar with a menu button, the horn control and a settings button. Two local
 * flags track which overlay is open: a button click sets its flag, the overlay is composed while
 * the flag is true, and its onDismiss clears it. Menu actions go to the view model, with an update
 * check before each selected action.
 */
package org.garlefen.antiradar.ui.functions

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber
import unnamed.ServiceState2

@Composable
fun SteeringWheel(
        context: Context,
        viewModel: MainViewModel,
        modifier: Modifier = Modifier,
        serviceState: ServiceState2
) {
    // These flags are held with remember, so they survive recomposition but reset to false if the
    // composition is recreated, such as on a configuration change.
    var leftPressed by remember { mutableStateOf(false) }
    var configPressed by remember { mutableStateOf(false) }

    Box(
        modifier = modifier.padding(horizontal = 10.dp).fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // All three children take weight 5f, so each gets 5 of the total 15, one third of the
            // row's width.
            MyButtonImage(Modifier.weight(5f).padding(horizontal = 12.dp, vertical = 12.dp).fillMaxHeight(), iconRes = R.drawable.baseline_menu_24, contentDescription = "menu", enabled = true) { leftPressed = true }

            // Center: horn
            HornNew(viewModel, Modifier.weight(5f).padding(horizontal = 12.dp))

            // Right: settings, disabled in GPS mode
            MyButtonImage(Modifier.weight(5f).padding(horizontal = 12.dp, vertical = 12.dp).fillMaxHeight(), iconRes = R.drawable.baseline_settings_24, contentDescription = "settings", enabled = !serviceState.isGpsMode) { configPressed = true }
        }

        // Drawn after the Row inside the Box, so the menu overlays the buttons. It closes only
        // through onDismiss.
        if (leftPressed) {
            // The menu is pinned to the Box's top-start corner instead of the default centered
            // placement.
            Menu(Modifier.align(Alignment.TopStart), viewModel,
                onActionSelected = { action ->
                    Timber.d("SteeringWheel action: $action")
                    viewModel.checkAppUpdate()
                    viewModel.processMenu(action)
                },
                onButtonUp = { action ->
                    Timber.d("SteeringWheel - up: $action")
                    viewModel.processMenuUp(action)
                },
                onDismiss = {
                    leftPressed = false
                }
            )
        }

        // MenuMain gets a bare Modifier, so the Box's Center contentAlignment places it.
        if (configPressed) {
            // This call runs during composition, so it repeats on every recomposition of this
            // function while configPressed stays true.
            viewModel.checkAppUpdate()
            MenuMain(context, viewModel, Modifier, onDismiss = {
                configPressed = false
            })
        }
    }
}
