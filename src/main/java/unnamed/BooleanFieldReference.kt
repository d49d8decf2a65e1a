/*
 * Wraps the bound receiver's nullable Boolean state as a mutable property reference; each get and
 * set casts the receiver, and set casts the value to Boolean?.
 */
package unnamed

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Mutable reference to [FlagHolder.state] of the bound receiver. */
class BooleanFieldReference(
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference0Impl(
    receiver,
    owner,
    name,
    signature,
    flags
) {
    override fun get(): Any? = (this.receiver as FlagHolder).state

    override fun set(value: Any?) {
        (this.receiver as FlagHolder).state = value as Boolean?
    }
}
