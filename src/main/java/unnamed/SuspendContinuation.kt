package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation(@JvmField val service: LicenceService, completion: ContinuationImpl?) :
    ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null

    @JvmField
    var label = 0

    override
    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sign bit marks the call as resumed for the suspending function's state machine.
        this.label = this.label or Int.MIN_VALUE
        // This re-enters initFromLocal with this continuation, so it resumes from the stored label
        // and result.
        return service.initFromLocal(null, this)
    }
}
