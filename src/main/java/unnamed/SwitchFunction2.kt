/*
 * Packs nine two-argument library calls behind one Function2. Each call is selected by kind, takes
 * its two captured values from firstParameter and lastParameter, and takes the call-time values
 * from p1 and p2. Every argument is cast to the exact type the chosen call expects, so a wrong
 * kind or argument type fails with ClassCastException when invoked, not at construction.
 */
package unnamed

import android.content.Context

import androidx.compose.foundation.gestures.AnchoredDragScope
import androidx.compose.foundation.gestures.AnchoredDraggableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsKt
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridDslKt
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope
import androidx.compose.foundation.pager.PagerStateKt
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density

import kotlin.Unit
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

class SwitchFunction2(val kind: Int, val firstParameter: Any, val lastParameter: Any) : Function2<Any?, Any?, Any?> {
    /**
     * Puts the scroll scope in firstParameter and the float ref in lastParameter, forcing kind 6.
     * Branch 6 casts them back in that same order.
     */
    constructor(lastRefPosition: Ref.FloatRef, anchoredDragScopeFulling: LazyLayoutScrollScope) : this(6, anchoredDragScopeFulling, lastRefPosition)

    /**
     * Any kind outside 0 to 8 falls through to the final branch.
     */
    public override fun invoke(p1: Any?, p2: Any?): Any? = when(kind) {
        0 -> AnchoredDraggableKt.f(firstParameter as AnchoredDragScope, lastParameter as Ref.FloatRef, p1 as Float, p2 as Float)
        1 -> BoxWithConstraintsKt.a(firstParameter as MeasurePolicy, lastParameter as Function3<Any?, SubcomposeMeasureScope, Constraints, MeasureResult>, p1 as SubcomposeMeasureScope, p2 as Constraints)
        2 -> CombinedContext.b(firstParameter as Array<CoroutineContext>, lastParameter as Ref.IntRef, p1 as Unit, p2 as CoroutineContext.Element)
        3 -> ComposerKt.b(firstParameter as RememberManager, lastParameter as SlotWriter, p1 as Int, p2)
        4 -> LazyGridDslKt.d(firstParameter as GridCells, lastParameter as Arrangement.Horizontal, p1 as Density, p2 as Constraints)
        5 -> LazyGridDslKt.f(firstParameter as GridCells, lastParameter as Arrangement.Vertical, p1 as Density, p2 as Constraints)
        // Here lastParameter is passed first, which matches the swapped order stored by the
        // secondary constructor.
        6 -> PagerStateKt.a(lastParameter as Ref.FloatRef, firstParameter as LazyLayoutScrollScope, p1 as Float, p2 as Float)
        7 -> SerializableSaverKt.b(firstParameter as ClassSerializer<Any>, lastParameter as SaverConfiguration, p1 as SaverScope, p2)
        // In this and the final branch, p2 supplies the Context and p1 the menu builder scope, the
        // reverse of their order in the invoke call.
        8 -> TextFieldSelectionManager_androidKt.f(firstParameter as TextFieldSelectionManager, lastParameter as CoroutineScope, p2 as Context, p1 as TextContextMenuBuilderScope)
        else -> TextFieldSelectionState_androidKt.e(firstParameter as TextFieldSelectionState, lastParameter as CoroutineScope, p2 as Context, p1 as TextContextMenuBuilderScope)
    }
}
