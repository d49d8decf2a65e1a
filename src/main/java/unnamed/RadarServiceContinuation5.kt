/*
 * Re-enters RadarService.prepareCams on resume: invokeSuspend stores the result, flags stateLabel
 * and passes this continuation back, returning whatever prepareCams returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

import org.garlefen.antiradar.service.RadarService

class RadarServiceContinuation5(
    val service: RadarService,
    completion: ContinuationImpl?
) :
    ContinuationImpl(completion) {
    /**
     * Only result and stateLabel are written in this class.
     */
    var serviceRef: RadarService? = null
    var resumed: Boolean = false
    var result: Any? = null
    var stateLabel: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells prepareCams that it is being resumed from this continuation
        this.stateLabel = this.stateLabel or Int.MIN_VALUE

        return this.service.prepareCams(this)
    }
}
