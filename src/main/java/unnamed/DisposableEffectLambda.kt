package unnamed

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.LifecycleOwner

class DisposableEffectLambda(val lifecycleOwner: LifecycleOwner, val permissions: List<PermissionItem>, val permissionChecker: PermissionChecker, val onResult: () -> Unit, val firstCounter: MutableIntState, val secondCounter: MutableIntState) : Function1<DisposableEffectScope, DisposableEffectResult> {
    /**
     * Registers a fresh PermissionObserver each time the effect starts; the returned handle gets
     * the owner and observer and removes the observer on dispose.
     */
    public override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = PermissionObserver(permissions, permissionChecker, onResult, firstCounter, secondCounter)
        lifecycleOwner.lifecycle.addObserver(observer)
        return scope.onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
