package unnamed

import androidx.compose.runtime.MutableIntState
import timber.log.Timber

/**
 * Result of one step of the permission dialog: a grant moves to the next step (or finishes), a
 * denial adds one to the step's denial count. step is the step's place in the dialog's list.
 */
class PermissionResultCallback(
    val permissions: List<PermissionItem>,
    val onAllGranted: () -> Unit,
    val index: MutableIntState,
    val denialCount: MutableIntState,
    val step: Int,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        Timber.d("PermissionResultCallback step=$step granted=$granted")
        if (granted) {
            goToNextPermission(permissions, onAllGranted, index, denialCount)
        } else {
            denialCount.intValue += 1
        }
    }
}
