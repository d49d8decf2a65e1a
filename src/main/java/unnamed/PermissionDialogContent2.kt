package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * Wraps PermissionDialogContent in a rounded surface. It takes half the width when isLandscape is
 * true and 95% when it is false.
 */
@Composable
fun PermissionDialogContent2(
    isLandscape: Boolean,
    currentPermission: PermissionItem,
    model: MainViewModel,
    permissionList: List<PermissionItem>,
    onAllGranted: () -> Unit,
    permissionCount: MutableIntState,
    currentPermissionIndex: MutableIntState,
    currentPermissionState: String,
) {
    // Показываем диалог
    Surface(
        modifier = Modifier
            .fillMaxWidth(if (isLandscape) .5f else .95f)
            .padding(24.dp)
            .wrapContentHeight(),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface
    ) {
        // isLandscape only sets the width. All other arguments pass through unchanged.
        PermissionDialogContent(
            item = currentPermission,
            viewModel = model,
            permissions = permissionList,
            onDone = onAllGranted,
            requestState = permissionCount,
            grantedState = currentPermissionIndex,
            restrictionText = currentPermissionState
        )()
    }
}
