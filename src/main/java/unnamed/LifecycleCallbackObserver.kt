/*
 * Ties two callback objects to lifecycle events. kind chooses which types the untyped target and
 * callback fields are cast to. Only ON_CREATE for kind 0, or ON_DESTROY for other kinds, triggers
 * work.
 */
package unnamed

import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Kind 0 hands the activity's back-invoked dispatcher to the callback on ON_CREATE;
 * any other kind removes the request from the callback on ON_DESTROY.
 */
class LifecycleCallbackObserver(
    val kind: Int,
    val target: Any,
    val callback: Any,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (this.kind) {
            0 -> {
                // The casts run on every event, so fields of the wrong type fail with
                // ClassCastException even for events that are then ignored.
                val backCallback = this.target as BackInvokerCallback
                val activity = this.callback as ResultEvent
                if (event == Lifecycle.Event.ON_CREATE) {
                    val dispatcher: OnBackInvokedDispatcher = activity.backInvokedDispatcher
                    // The dispatcher is stored first, so it is in place when register runs with
                    // the callback's pending value.
                    backCallback.dispatcher = dispatcher
                    backCallback.register(backCallback.pending)
                }
            }

            else -> {
                val releasable = this.target as ReleasableCallback
                val request = this.callback as ReleaseRequest
                if (event == Lifecycle.Event.ON_DESTROY) {
                    releasable.remove(request)
                }
            }
        }
    }
}
