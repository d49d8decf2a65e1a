/*
 * Continuation for a suspend function of LicenceManager. On resume it stores the result, flags
 * label and re-enters manager.execute with itself, so that the state machine continues from the
 * label it saved.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateMachineContinuation(
    @JvmField val manager: LicenceManager,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    @JvmField var spilledManager: LicenceManager? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // result.value holds either the success value or the failure wrapper, so execute must tell
        // the two apart.
        this.result = result.value
        // The sign bit tells the state machine that it is being resumed.
        this.label = this.label or Int.MIN_VALUE
        return manager.execute(this)
    }
}
