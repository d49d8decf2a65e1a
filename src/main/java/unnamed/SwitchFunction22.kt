/*
 * Packs two unrelated two-argument callbacks into one class, choosing the behaviour by a tag fixed
 * in the constructor.
 */
package unnamed

import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryDelayContext
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineContextKt

class SwitchFunction22 : Function2<Any?, Any?, Any?> {
    private val enabled: Boolean
    /**
     * 0 when built from an ObjectRef, 1 when built from a function; any other value would take the
     * function branch.
     */
    private val switchingField: Int
    private val clazz: Any?

    constructor(objectRef: Ref.ObjectRef<*>, enabled: Boolean) {
        this.switchingField = 0
        this.clazz = objectRef
        this.enabled = enabled
    }

    constructor(enabled: Boolean, function: Function2<*, *, *>) {
        this.switchingField = 1
        this.enabled = enabled
        this.clazz = function
    }

    /**
     * Arguments are cast to the types the chosen branch needs, so mismatched types throw
     * ClassCastException; tag 0 forwards to CoroutineContextKt.a and tag 1 to
     * HttpRequestRetryConfig.e, each with the stored flag.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.switchingField) {
            0 -> {
                val objectRef = this.clazz as Ref.ObjectRef<*>
                return CoroutineContextKt.a(objectRef, this.enabled, p1 as CoroutineContext,
                        p2 as CoroutineContext.Element)
            }
            else -> {
                val function = this.clazz as Function2<*, *, *>
                return HttpRequestRetryConfig.e(this.enabled, function, p1 as HttpRetryDelayContext, p2 as Int)
            }
        }
    }
}
