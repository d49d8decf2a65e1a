package unnamed

import androidx.compose.runtime.MutableIntState
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber

/**
 * Closes the permission dialog's "restricted by system settings" message: clears the view model's
 * message and checks the current step again, moving on when it is granted by now.
 */
class RestrictionCallback(
    val viewModel: MainViewModel,
    val permissions: List<PermissionItem>,
    val onAllGranted: () -> Unit,
    val index: MutableIntState,
    val denialCount: MutableIntState,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        Timber.d("RestrictionCallback kind=$kind")
        viewModel.setMessage("")
        checkCurrentPermission(permissions, viewModel.myPermissions, index, onAllGranted, denialCount)
    }
}
