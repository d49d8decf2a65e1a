/*
 * invokeSuspend saves the result it is handed, sets the top bit of state, then calls owner.load
 * again with this continuation; the pending fields hold values across that call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendCallContinuation(

    val owner: NetworkClient,

    completion: ContinuationImpl?

) : ContinuationImpl(completion) {

    var state = 0

    var result: Any? = null

    var pendingName: String? = null

    var pendingText: String? = null



    override fun invokeSuspend(result: Any?): Any? {

        this.result = result

        state = state or Int.MIN_VALUE

        return owner.load(this)

    }

}
