/*
 * Adapts a one-argument callback to one of two overloads of a that share the captured Boolean ref,
 * with kind picking whether p1 is cast to TraversableNode or SelectableInfo.
 */
package unnamed

import androidx.compose.foundation.a
import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.foundation.text.selection.a
import androidx.compose.ui.node.TraversableNode
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

class SelectableLambda(
    private val flag: Ref.BooleanRef,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> a(flag, p1 as TraversableNode)
        else -> a(flag, p1 as SelectableInfo)
    }
}
