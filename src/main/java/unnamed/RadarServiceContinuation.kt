/*
 * Holds the suspended state of RadarService.acceptDanger as a continuation. Resuming stores the
 * result, sets label's sign bit, and calls acceptDanger again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.garlefen.antiradar.service.RadarService

class RadarServiceContinuation(
    val service: RadarService, completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    var serviceRef: RadarService? = null
    var result: kotlin.Any? = null
    var label: kotlin.Int = 0
    var state: Cam? = null

    override fun invokeSuspend(result: Result<kotlin.Any?>): kotlin.Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return service.acceptDanger(null, this)
    }
}
