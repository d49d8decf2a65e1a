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
 * Lays out the test button, the horn and the radar start/stop button in one row of equal-width
 * slots over half the available height. Both buttons stay disabled until viewModel.isInit() emits
 * true. Each is also disabled while the other mode runs, so testing and running cannot both be
 * started from this row.
 */
@Composable
fun Pedals(
    viewModel: MainViewModel,
    modifier: Modifier = Modifier,
    serviceState: ServiceState2
) {
    val state = viewModel.isInit().collectAsState()
    val modifier = modifier
        .padding(horizontal = 4.dp)
        .fillMaxHeight(0.5f)
    Row(modifier, Arrangement.SpaceEvenly, Alignment.CenterVertically) {
        // For example, while isRunning is true and isTesting is false, this button is disabled and
        // shows start_test, while the right one shows txt_stop and stays enabled once init is
        // true.
        val testLabel = if (serviceState.isTesting) stringResource(R.string.txt_stop) else stringResource(R.string.start_test)
        MyButtonText(
            modifier = Modifier.weight(1.0f).fillMaxHeight().padding(horizontal = 4.dp, vertical = 12.dp),
            text = testLabel,
            enabled = !serviceState.isRunning && state.value,
            onClick = remember(viewModel) { { viewModel.playFastVoice(); viewModel.startTest() } },
            isActive = serviceState.isTesting,
        )
        HornNew(viewModel, Modifier.weight(1.0f).fillMaxHeight().padding(horizontal = 12.dp))
        val label = if (serviceState.isRunning) stringResource(R.string.txt_stop) else stringResource(R.string.txt_start)
        MyButtonText(
            modifier = Modifier.weight(1.0f).fillMaxHeight().padding(horizontal = 4.dp, vertical = 12.dp),
            text = label,
            enabled = serviceState.isTesting.not() && state.value,
            onClick = remember(viewModel) { { viewModel.onStartRadarClick() } },
            isActive = serviceState.isRunning,
        )
    }
}
