/*
 * Holds the suspended state of owner.loadCsvCams and, when resumed, stores the outcome, marks
 * label, then calls loadCsvCams again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.ArrayList

import kotlin.coroutines.jvm.internal.ContinuationImpl

class TreeWalkContinuation(
    private val owner: CamsUtility,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {


    var results: ArrayList<Any?>? = null



    var result: Any? = null


    var label: Int = 0


    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing in Int.MIN_VALUE sets only the sign bit and leaves label's lower bits unchanged.
        label = label or Int.MIN_VALUE

        return owner.loadCsvCams(null, this)
    }
}
