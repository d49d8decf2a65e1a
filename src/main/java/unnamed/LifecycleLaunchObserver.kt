/*
 * Runs block in a new coroutine, holding the mutex, when the lifecycle reaches startEvent, and
 * cancels that coroutine at stopEvent. At ON_DESTROY it resumes the continuation so that a
 * suspended caller can go on. The job lives in the shared jobRef, so a later stop event can cancel
 * the coroutine started earlier.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class LifecycleLaunchObserver(val startEvent: Lifecycle.Event, val jobRef: Ref.ObjectRef<Job?>, val scope: CoroutineScope,
                             val stopEvent: Lifecycle.Event, val continuation: CancellableContinuationImpl<Unit>,
                             val mutex: Mutex, val block: AppLambda<Unit>) : LifecycleEventObserver
{
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == startEvent) {
            jobRef.element = scope.launch {
                mutex.withLock {
                    block()
                }
            }
            // Returning here skips the ON_DESTROY check, so if startEvent were ON_DESTROY the
            // continuation would never be resumed.
            return
        } else if (event == stopEvent) {
            jobRef.element?.cancel()
            jobRef.element = null
        }
        // This check comes after the stop branch, so when stopEvent is ON_DESTROY the job is
        // cancelled before the continuation resumes.
        if (event == Lifecycle.Event.ON_DESTROY) {
            continuation.resume(Unit)
        }
    }
}
