/*
 * Stores the resume point and saved locals of LicenceManager.activateLicence between its
 * suspensions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the suspended state of LicenceManager.activateLicence.
final class SuspendStateContinuation(
    val outer: LicenceManager,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var label:  Int = 0
    lateinit var receiver: LicenceManager
    var alias: String? = null
    var cachedCertDer: Any? = null
    var cachedPubDer: Any? = null
    var licError: Int = 0
    var result: Result<Any?> = Result.success(null)

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit in label marks a resumption before activateLicence is called again with
        // this object and null arguments.
        this.label = this.label or Int.MIN_VALUE
        return outer.activateLicence(null, null, this)
    }
}
