/*
 * Keeps the suspended state of SoundPlayer.playSound and, on resume, re-enters playSound with this
 * same object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class SoundPlayerSuspendContinuation(
    @JvmField val owner: SoundPlayer,
    continuation: ContinuationImpl?
) : ContinuationImpl(continuation) {
    @JvmField var delegate: SoundPlayer? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stores the unwrapped payload of the Result, which reads its internal value field.
        this.result = result.value
        // The sign bit of label marks the re-entry as a resumption.
        this.label = this.label or Integer.MIN_VALUE
        return (owner.playSound(null, this))
    }
}
