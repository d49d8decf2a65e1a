package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import io.ktor.client.engine.cio.Endpoint
import io.ktor.network.sockets.Connection
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * One function object with four call shapes chosen by mode. Each branch casts the five untyped
 * slots, so a slot holding the wrong type throws ClassCastException.
 */
class RecordVoiceLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val mode: Int
) : Function1<Any?, Any?> {

    /**
     * Mode 0 slots are transform first, callback second, provider third, animation spec fourth and
     * decay spec fifth.
     */
    constructor(
        animationSpec: AnimationSpec<*>,
        decayAnimationSpec: DecayAnimationSpec<*>,
        transform: Function1<*, *>,
        provider: Function0<*>,
        callback: Function1<*, *>
    ) : this(transform, callback, provider, animationSpec, decayAnimationSpec, 0)

    /**
     * Mode 1 slots are onEditCommand first, onImeAction second, then value, adapter and IME
     * options.
     */
    constructor(
        value: TextFieldValue,
        adapter: AndroidLegacyPlatformTextInputServiceAdapter,
        imeOptions: ImeOptions,
        onEditCommand: Function1<*, *>,
        onImeAction: Function1<*, *>
    ) : this(onEditCommand, onImeAction, value, adapter, imeOptions, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        when (mode) {
            0 -> return AnchoredDraggableState.Companion.h(
                first as Function1<Any?, Any?>,
                third as Function0<Any?>,
                fourth as AnimationSpec<Any?>,
                fifth as DecayAnimationSpec<Any?>,
                second as Function1<Any?, Any?>,
                input
            )
            1 -> return AndroidLegacyPlatformTextInputServiceAdapter.a(
                third as TextFieldValue,
                fourth as AndroidLegacyPlatformTextInputServiceAdapter,
                fifth as ImeOptions,
                first as Function1<Any?, Any?>,
                second as Function1<Any?, Any?>,
                input as LegacyTextInputMethodRequest
            )
            // Mode 2 has no constructor of its own, so callers fill the primary one in the cast
            // order below. The input may be null.
            2 -> return Endpoint.y(
                first as ByteReadChannel,
                second as ByteWriteChannel,
                third as Connection,
                fourth as Endpoint,
                fifth as InetSocketAddress,
                input as Throwable?
            )
            else -> {
                // Fills the recordings LazyColumn with one item per list entry.
                val list = first as List<*>
                val firstState = second as State<*>
                val viewModel = third as MainViewModel
                val secondState = fourth as State<*>
                val thirdState = fifth as State<*>
                val scope = input as LazyListScope
                // One item per list entry. A null key makes items keyed by position, so reordering
                // the list does not carry item state with entries.
                scope.items(
                    list.size,
                    null,
                    RecordItemContentType(list),
                    composableLambdaInstance(
                        802480018,
                        true,
                        RecordItemContent(list, firstState, viewModel, secondState, thirdState)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                // Function1 must return a value; this branch only adds items.
                return Unit
            }
        }
    }
}
