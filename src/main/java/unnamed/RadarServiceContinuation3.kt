@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.garlefen.antiradar.service.RadarService

// Continuation of RadarService.initCamsSquare; the sign bit of label marks a resumed call.
class RadarServiceContinuation3(
    val service: RadarService,
    impl: ContinuationImpl?
) : ContinuationImpl(impl) {
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells initCamsSquare it is resuming with a stored label rather than
        // starting fresh.
        this.label = this.label or Int.MIN_VALUE
        return service.initCamsSquare(this)
    }
}
