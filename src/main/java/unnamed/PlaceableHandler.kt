/*
 * Passes each Placeable with the shared ref to FlowLayoutKt.e when type is 0, or to FlowLayoutKt.d
 * for any other type, and returns that result.
 */
package unnamed

import androidx.compose.foundation.layout.FlowLayoutKt
import androidx.compose.ui.layout.Placeable

import kotlin.jvm.internal.Ref

class PlaceableHandler(val ref: Ref.ObjectRef<Any?>, val type: Int) : Function1<Placeable, Any?> {
    override fun invoke(value: Placeable): Any? {
        val obj = if (this.type == 0) {
            FlowLayoutKt.e(ref, value)
        } else
            FlowLayoutKt.d(ref, value)

        return obj
    }
}
