/*
 * Holds the suspended state of RadarService.readCamsFromZip. Each resume stores the incoming
 * value, sets label's sign bit to mark the call as a resumption, and re-enters readCamsFromZip
 * with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.garlefen.antiradar.service.RadarService

class RadarServiceContinuation6(
    val service: RadarService,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var receiver: AppState? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // keep the raw result value, as the resumed function expects it
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return service.readCamsFromZip(this)
    }
}
