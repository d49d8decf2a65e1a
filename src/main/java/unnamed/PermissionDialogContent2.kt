package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * Wraps PermissionDialogContent in a rounded surface. It takes half the width when hasGPS is true
 * and 95% when it is false.
 */
@Composable
fun PermissionDialogContent2(
    hasGPS: Boolean,
    ranges: DefaultList,
    viewModel: MainViewModel,
    activitiesSelection: List<String>,
    onActivitiesSelectionChange: () -> Unit,
    isSpeedRound: MutableIntState,
    offsetTop: MutableIntState,
    pagerState: State<*>,
) {
    // Показываем диалог
    Surface(
        modifier = Modifier
            .fillMaxWidth(if (hasGPS) .5f else .95f)
            .padding(24.dp)
            .wrapContentHeight(),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface
    ) {
        // hasGPS only sets the width. All other arguments pass through unchanged.
        PermissionDialogContent(
            ranges = ranges,
            viewModel = viewModel,
            activitiesSelection = activitiesSelection,
            onActivitiesSelectionChange = onActivitiesSelectionChange,
            isSpeedRound = isSpeedRound,
            offsetTop = offsetTop,
            pagerState = pagerState
        )
    }
}
