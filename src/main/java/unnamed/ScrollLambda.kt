/*
 * Packs the arguments for one of two animation callbacks into a single Function1 object, and the
 * constructor used decides which one. Each constructor records a variant tag and stores amount,
 * state and target as untyped fields. invoke switches on that tag, casts the fields and its
 * argument back to their real types, and passes them to the matching b function.
 */
package unnamed

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope
import androidx.compose.foundation.lazy.layout.b
import kotlin.jvm.internal.Ref

class ScrollLambda : Function1<Any?, Any?> {
    val variant: Int

    val amount: Float
    val state: Any
    val target: Any

    /**
     * Sets variant 0. invoke's argument must then be an AnimationScope of Float.
     */
    constructor(
        amount: Float,
        state: Ref.FloatRef,
        target: LazyLayoutScrollScope
    ) {
        this.variant = 0

        this.amount = amount
        this.state = state
        this.target = target
    }

    /**
     * Sets variant 1. invoke's argument must then be a Long, which the cast unboxes.
     */
    constructor(
        state: UpdatableAnimationState,
        amount: Float,
        target: (Float) -> Unit
    ) {
        this.variant = 1

        this.state = state
        this.amount = amount
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (variant) {
            0 -> {
                val floatRef = state as Ref.FloatRef
                val scrollScope = target as LazyLayoutScrollScope
                val scope = arg as AnimationScope<Float, AnimationVector1D>

                return b(amount, floatRef, scrollScope, scope)
            }
            else -> {
                val animationState = state as UpdatableAnimationState
                val onFrame = target as (Float) -> Unit
                val longValue = arg as Long

                return UpdatableAnimationState.b(
                    animationState,
                    amount,
                    onFrame,
                    longValue
                )
            }
        }
    }
}
