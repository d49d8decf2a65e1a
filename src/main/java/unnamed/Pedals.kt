package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel
import androidx.compose.ui.unit.dp

/**
 * A row of three equal-weight controls: the test button, the horn and the start/stop button.
 */
@Composable
fun Pedals(
    viewModel: MainViewModel,
    modifier: Modifier = Modifier,
    serviceState: ServiceState2
) {
    val dp12 = 12
    val dp4 = 4
    // Collected as state, so both buttons recompose when initialisation finishes.
    val state = viewModel.isInit().collectAsState()
    // Shadows the parameter, keeping the caller's modifiers and limiting the row to half the
    // available height.
    val modifier = modifier
        .padding(horizontal = dp4.dp)
        .fillMaxHeight(0.5f)
    val horizontalArrangement = Arrangement.SpaceEvenly
    val alignment = Alignment.CenterVertically
    Row(modifier, horizontalArrangement, alignment) {
        val label0 = serviceState.isTesting
        val label1 = if (label0) stringResource(R.string.txt_stop) else stringResource(R.string.start_test)
        val state0 = state.value
        // Test mode and running mode exclude each other. Each button is disabled while the other
        // mode is on or before the view model reports init.
        val bool2 = !serviceState.isRunning && state0
        val modifier1 = Modifier.weight(1.0f).fillMaxHeight().padding(horizontal = dp4.dp, vertical = dp12.dp)
        val bool0 = serviceState.isTesting
        MyButtonText(
            modifier = modifier1,
            text = label1,
            enabled = bool2,
            onClick = remember(viewModel) { { viewModel.playFastVoice(); viewModel.startTest() } },
            isActive = bool0,
        )
        HornNew(viewModel, Modifier.weight(1.0f).fillMaxHeight().padding(horizontal = dp12.dp))
        val bool = serviceState.isRunning
        val label = if (bool) stringResource(R.string.txt_stop) else stringResource(R.string.txt_start)
        val modifier3 = Modifier.weight(1.0f).fillMaxHeight().padding(horizontal = dp4.dp, vertical = dp12.dp)
        MyButtonText(
            modifier = modifier3,
            text = label,
            enabled = serviceState.isTesting.not() && state.value,
            onClick = remember(viewModel) { { viewModel.onStartRadarClick() } },
            isActive = serviceState.isRunning,
        )
    }
}
