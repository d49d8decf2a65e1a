package unnamed

import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy_androidKt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A lifecycle observer with two behaviours chosen by [kind].
 *
 * Kind 0 sets [SavedStateRestarter.allowRestore] on [Lifecycle.Event.ON_START] and clears it on
 * [Lifecycle.Event.ON_STOP]; any other kind passes the event on to the compose view's handler.
 */
class LifecycleStateObserver(
    val owner: Any?,
    val kind: Int,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Kind 0 requires owner to be a SavedStateRestarter and every other kind requires an
        // AbstractComposeView. A mismatch throws ClassCastException.
        when (kind) {
            0 -> {
                val restarter = owner as SavedStateRestarter
                when (event) {
                    // Allowed only between ON_START and ON_STOP
                    Lifecycle.Event.ON_START -> restarter.allowRestore = true
                    // Any other event leaves allowRestore as it is.
                    Lifecycle.Event.ON_STOP -> restarter.allowRestore = false
                    else -> Unit
                }
            }

            else -> ViewCompositionStrategy_androidKt.a(owner as AbstractComposeView, source, event)
        }
    }
}
