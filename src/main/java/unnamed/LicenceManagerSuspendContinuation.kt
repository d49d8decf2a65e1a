/*
 * Keeps the suspended state of LicenceManager.loadConfigSrv between suspension points, with fields
 * for the values it must carry across a resume. invokeSuspend re-enters loadConfigSrv with this
 * same object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class LicenceManagerSuspendContinuation(
    @JvmField val owner: LicenceManager,
    continuation: ContinuationImpl?
) : ContinuationImpl(continuation) {
    @JvmField var delegate: LicenceManager? = null
    @JvmField var resultRef: Ref.ObjectRef<*>? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // The whole Result wrapper is kept here, not its unwrapped value.
        this.result = result
        // Setting the sign bit of label marks this object as a resumption rather than a fresh
        // call's continuation.
        this.label = this.label or Integer.MIN_VALUE
        return (owner.loadConfigSrv(null, this))
    }
}
