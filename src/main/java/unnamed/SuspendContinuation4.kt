/*
 * Holds the state that LicenceService.execute keeps across a suspension. On resumption, it records
 * the outcome, sets label's sign bit and calls execute again with itself. The suppression allows
 * reading Result.value, which is internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/** Resumes [LicenceService.execute] after a suspension. */
class SuspendContinuation4(
    @JvmField val owner: LicenceService,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    @JvmField var resultRef: Ref.ObjectRef<String>? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = label or Int.MIN_VALUE
        return this.owner.execute(null, this)
    }
}
