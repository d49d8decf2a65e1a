/*
 * Lays out three equal-width buttons, Test, Map and Gas, in a row that fills half the available
 * height. A click only sets a remembered flag. The checks after the row see that flag on the next
 * composition, run the matching view-model call and then clear it. The labels and enabled states
 * of Test and Gas follow serviceState, so each of the two is disabled while the other's mode is
 * on.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber
import unnamed.ServiceState2

@Composable
fun Pedals(
    viewModel: MainViewModel,
    modifier: Modifier = Modifier,
    textSize: TextUnit,
    serviceState: ServiceState2
) {
    // Used only by the Test button; Map and Gas each have their own animation state.
    val animatable = remember { Animatable(1f) }

    // Passed as scaleState to the Gas button.
    val pressAnimatable = remember { Animatable(1f) }
    // Passed as scaleState to the Map button.
    val mapAnimatable = remember { Animatable(1f) }

    // The flags are state, so a write from onClick triggers a recomposition, and the blocks at the
    // end act on it there.
    val testStateChange = remember { mutableStateOf(false) }
    val gasStateChange = remember { mutableStateOf(false) }
    val mapStateChange = remember { mutableStateOf(false) }

    Row(
        modifier = modifier
            .padding(horizontal = 10.dp)
            .fillMaxHeight(0.5f),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Кнопка Test, реакция на нажатие
        val textTest = if (serviceState.isTestMode) stringResource(R.string.txt_stop) else stringResource(R.string.start_test)
        // If isGpsMode is true, Test is disabled and Gas shows txt_stop.
        val enableTest = !serviceState.isGpsMode

        MyButtonText(modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .padding(horizontal = 12.dp, vertical = 12.dp),
            text = textTest, enabled = enableTest, scaleState = animatable,
            onClick = { testStateChange.value = true }, textSize = textSize)

        // Кнопка Map
        val name3Map = stringResource(R.string.map)
        // Map is always enabled and does not depend on serviceState.
        MyButtonText(modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .padding(horizontal = 12.dp, vertical = 12.dp),
            text = name3Map, enabled = true, scaleState = mapAnimatable,
            onClick = { mapStateChange.value = true }, textSize = textSize)

        // Кнопка Gas, реакция на нажатие
        val textGas = if (serviceState.isGpsMode) stringResource(R.string.txt_stop) else stringResource(R.string.txt_start)
        // Mirrors enableTest: if isTestMode is true, Gas is disabled and Test shows txt_stop, so
        // the two buttons lock each other out.
        val enableGas = !serviceState.isTestMode
        MyButtonText(modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .padding(horizontal = 12.dp, vertical = 12.dp),
            text = textGas, enabled = enableGas, scaleState = pressAnimatable,
            onClick = { gasStateChange.value = true }, textSize = textSize)
    }


    // This runs during composition, not inside onClick, once a recomposition reads the flag as
    // set.
    if (testStateChange.value) {
        Timber.w("Pedals - test start/stop test=${serviceState.isTestMode} gps=${serviceState.isGpsMode}")
        // The voice plays before startTest on both start and stop presses.
        viewModel.playFastVoice()
        // The same call starts and stops; only the label changes with isTestMode.
        viewModel.startTest()
        // Clearing the flag stops later recompositions from repeating the call for the same click.
        testStateChange.value = false
    }

    if (gasStateChange.value) {
        Timber.w("Pedals - gps start/stop  test=${serviceState.isTestMode} gps=${serviceState.isGpsMode}")
        // Like startTest, one call covers start and stop; the label follows isGpsMode.
        viewModel.onStartRadarClick()
        // Reset so the radar call runs once per press.
        gasStateChange.value = false
    }

    if (mapStateChange.value) {
        viewModel.startMap()
        // Same one-shot reset for the Map press.
        mapStateChange.value = false
    }
}
