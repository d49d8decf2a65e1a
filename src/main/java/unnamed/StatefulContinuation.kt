/*
 * Stores the key, result and label for a suspended findUserByKey call on client, and re-enters
 * that call with itself when resumed.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StatefulContinuation(val client: NetworkClient, resultContinuation: Continuation<Any?>?) : ContinuationImpl(resultContinuation) {
    var key: String? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(outcome: Result<Any?>): Any? {
        this.result = outcome
        // Sets the top bit of label and keeps its lower bits.
        label = label or 0x80000000.toInt()
        return client.findUserByKey(null, this)
    }
}
