/*
 * Saves the state of RadarService.loadPendingAlerts between suspensions: pending, result and
 * label. On resume it stores the outcome and calls loadPendingAlerts again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import org.garlefen.antiradar.service.RadarService

class RadarServiceContinuation4(
    val service: RadarService,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var pending: AppState? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the raw payload, success or failure, for the service to read.
        this.result = result.value
        // Marks the continuation as resumed so the service continues its state machine.
        label = label or Int.MIN_VALUE
        return service.loadPendingAlerts(this)
    }
}
