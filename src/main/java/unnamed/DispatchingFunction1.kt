/*
 * Packs many one-argument callbacks into a single Function1 class, with index fixed at
 * construction choosing which one invoke runs. invoke casts the argument to the type the chosen
 * target expects, so a mismatched argument throws ClassCastException. Any index not matched by 0
 * to 28 falls through to the final branch.
 */
package unnamed

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.SuspendAnimationKt
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.ScrollableKt
import androidx.compose.foundation.selection.SelectableGroupKt
import androidx.compose.foundation.text.selection.SelectionMagnifierKt
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.SnapshotKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.SaversKt
import androidx.compose.ui.text.Savers_androidKt
import kotlin.reflect.KClass

class DispatchingFunction1(
    val index: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (index) {
            0 -> SaversKt.I(p1)
            1 -> SaversKt.K(p1)
            2 -> SaversKt.C(p1)
            3 -> SaversKt.h(p1)
            4 -> SaversKt.r(p1)
            5 -> SaversKt.x(p1)
            6 -> SaversKt.t(p1)
            7 -> SaversKt.s(p1)
            8 -> SaversKt.R(p1)
            9 -> SaversKt.z(p1)
            10 -> SaversKt.H(p1)
            11 -> SaversKt.f(p1)
            12 -> SaversKt.q(p1)
            13 -> Savers_androidKt.e(p1)
            14 -> Savers_androidKt.c(p1)
            15 -> Savers_androidKt.a(p1)
            16 -> ScrollState.c(p1 as Int)
            17 -> ScrollableKt.a(p1 as PointerInputChange)
            18 -> SelectableGroupKt.a(p1 as SemanticsPropertyReceiver)
            19 -> SelectionMagnifierKt.a(p1 as Offset)
            20 -> SelectionMagnifierKt.b(p1 as AnimationVector2D)
            21 -> SelectionRegistrarImpl.c(p1 as Long)
            // Cases 22 and 23 only check that the argument is an ExceptionResponse and return
            // Unit, so they fail on any other type but have no other effect.
            22 -> { p1 as ExceptionResponse; Unit }
            23 -> { p1 as ExceptionResponse; Unit }
            24 -> {
                val kClass = p1 as KClass<*>
                // Tries gn0.N first; only when that yields null and r11.c accepts the class is a21
                // built from it, otherwise the result is null.
                val serializer: bh0? = gn0.N(kClass) ?: if (r11.c(kClass)) a21(kClass) else null
                serializer
            }
            25 -> {
                val kClass = p1 as KClass<*>
                val serializer: bh0? = gn0.N(kClass) ?: if (r11.c(kClass)) a21(kClass) else null
                // Same lookup as case 24, but a found value is passed through zg.c and a missing
                // one stays null without calling it.
                if (serializer != null) zg.c(serializer) else null
            }
            26 -> SnapshotKt.d(p1 as SnapshotIdSet)
            27 -> SuspendAnimationKt.h(p1 as AnimationScope<*, *>)
            28 -> SuspendAnimationKt.c(p1 as AnimationScope<*, *>)
            else -> SuspendAnimationKt.e(p1 as AnimationScope<*, *>)
        }
    }
}
