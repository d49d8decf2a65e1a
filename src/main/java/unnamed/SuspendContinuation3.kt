/*
 * Keeps the suspension state of LicenceManager.monitorLicence. On resume it stores the result and
 * calls that method again with itself, so it continues from stateLabel.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation3(
	private val owner: LicenceManager
	, completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
	var result: Any? = null
	var sourceState: LicenceManager? = null
	/**
	 * The sign bit marks a resumed call, and the lower bits select the suspension point.
	 */
	var stateLabel = 0
	override fun invokeSuspend(result: Any?): Any? {
		this.result = result
		// Sets the resume flag before re-entering the state machine
		stateLabel = stateLabel or Int.MIN_VALUE
		return owner.monitorLicence(this)
	}
}
