/*
 * Continuation for RadarLocationCollector.collectLocation that holds owner, savedLong, result and
 * label for one call. On resume it stores the result, sets label's sign bit and re-enters
 * collectLocation with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation2(@JvmField val delegate: RadarLocationCollector, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    @JvmField
    var owner: RadarLocationCollector? = null
    @JvmField
    var savedLong: Long = 0
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    override fun invokeSuspend(obj: Any?): Any? {
        this.result = obj
        this.label = this.label or Int.MIN_VALUE
        return this.delegate.collectLocation(null, this)
    }
}
