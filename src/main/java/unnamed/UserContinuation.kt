/*
 * Saves the state of LicenceManager.requestOneUser between suspensions, with owner, user, index
 * and offset as its saved locals. On resume it stores the outcome, flags the label and calls
 * requestOneUser again with a null first argument and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import org.garlefen.antiradar.data.User

class UserContinuation(
    val licenceManager: LicenceManager,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var owner: LicenceManager? = null
    var user: User? = null
    var index: Int = 0
    var offset: Int = 0
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the raw payload, success or failure, for the manager to read.
        this.result = result.value
        // Marks the continuation as resumed so the manager continues its state machine.
        label = label or Int.MIN_VALUE
        return licenceManager.requestOneUser(null, this)
    }
}
