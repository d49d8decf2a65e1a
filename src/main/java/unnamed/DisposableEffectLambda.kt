package unnamed

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState

class DisposableEffectLambda(val lifecycleOwner: LifecycleOwner, val permissions: List<Any?>, val permissionChecker: PermissionChecker, val onResult: () -> Unit, val firstCounter: MutableIntState, val secondCounter: MutableIntState) : Function1<DisposableEffectScope, DisposableHandle> {
    /**
     * Registers a fresh PermissionObserver each time the effect starts; the returned handle gets
     * the owner and observer.
     */
    public override fun invoke(scope: DisposableEffectScope): DisposableHandle {
        val observer = PermissionObserver(permissions, permissionChecker, onResult, firstCounter, secondCounter)
        lifecycleOwner.lifecycle.addObserver(observer)
        return DisposableHandle(1, lifecycleOwner, observer)
    }
}
