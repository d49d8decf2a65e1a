/*
 * Bundles three captured values with a position selector so that one Function2 class can stand for
 * three different callbacks. Each invoke casts the captured values and both call arguments to the
 * types of the chosen branch and forwards them to a library function.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridDslKt
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import kotlin.jvm.internal.Ref

// Two-argument lambda shared by several call sites; position selects which call runs.
class GridLayoutLambda(
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val position: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Casts are checked only here, so a position whose branch expects other types than those
     * captured fails with ClassCastException at call time.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (position) {
            // Position 0 needs a horizontal arrangement in arg3, while position 1 needs a vertical
            // one; otherwise both take the same argument types.
            0 -> LazyStaggeredGridDslKt.c(
                arg1 as PaddingValues,
                arg2 as StaggeredGridCells,
                arg3 as Arrangement.Horizontal,
                p1 as Density,
                p2 as Constraints
            )

            1 -> LazyStaggeredGridDslKt.b(
                arg1 as PaddingValues,
                arg2 as StaggeredGridCells,
                arg3 as Arrangement.Vertical,
                p1 as Density,
                p2 as Constraints
            )

            else -> {
                (TextFieldSelectionState.g(
                    arg1 as Ref.LongRef,
                    arg2 as TextFieldSelectionState,
                    arg3 as Ref.LongRef,
                    p1 as PointerInputChange,
                    p2 as Offset
                ))
            }
        }
    }
}
