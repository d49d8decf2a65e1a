@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.garlefen.antiradar.data.User

/**
 * Continuation of [LicenceManager.checkIsUserLicensed]: keeps its state while suspended
 * and re-enters it when resumed.
 */
class ContinuationState(
    @JvmField val stateHolder: LicenceManager,
    continuation: ContinuationImpl?
) : ContinuationImpl(continuation) {
    // Save current state of checkIsUserLicensed method
    @JvmField var licenceManager: LicenceManager? = null
    /**
     * These fields hold checkIsUserLicensed's locals across a suspension, and label records the
     * suspension point to resume at.
     */
    @JvmField var user: User? = null
    @JvmField var previousUser: User? = null
    @JvmField var result: Any? = null
    @JvmField var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit lets checkIsUserLicensed tell a resume with this continuation from a fresh
        // call.
        label = label or Int.MIN_VALUE // Mark as resumed
        return stateHolder.checkIsUserLicensed(
            null,
            this
        ) // Reenter checkIsUserLicensed method
    }
}
