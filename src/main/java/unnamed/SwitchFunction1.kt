/*
 * Dispatches one argument to a fixed operation chosen by the integer kind. Most kinds cast the
 * argument to the expected type and return the result of a library helper call. Kinds 6 to 9
 * configure the Ktor HTTP client's timeouts, and kinds 12 and 19 build their results locally.
 * Kinds 6 and 7 install HttpTimeout with a nested instance of kind 8 or 9 as the configuration
 * block. An argument of the wrong type fails with ClassCastException.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.OverscrollKt
import androidx.compose.foundation.ProgressSemanticsKt
import androidx.compose.foundation.content.internal.ReceiveContentDragAndDropNode_androidKt
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.pager.PagerMeasureKt
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.runtime.CompositionLocalAccessorScope
import androidx.compose.runtime.saveable.SaverKt
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.MultiParagraphKt
import androidx.compose.ui.text.ParagraphInfo
import androidx.compose.ui.text.SaversKt
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.observer.ResponseObserverKt
import io.ktor.client.plugins.sse.SSEKt
import io.ktor.http.RangesSpecifier
import io.ktor.utils.io.LookAheadSuspendSession

/**
 * Single-argument function whose behaviour is selected by [kind].
 */
class SwitchFunction1(@JvmField val kind: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // Any kind outside 0 to 28 falls through to the final call after the when.
        when (kind) {
            0 -> return LazyStaggeredGridState.b(obj as List<*>)
            1 -> return LegacyTextFieldState.c(obj as TextFieldValue)
            2 -> return LegacyTextInputMethodRequest.c(obj as List<*>)
            3 -> return LegacyTextInputMethodRequest.b(obj as ImeAction)
            4 -> return LookAheadSuspendSession.a(obj as ByteSource)
            5 -> return MultiParagraphKt.a(obj as ParagraphInfo)
            6 -> {
                val receiver = obj as HttpClientConfig<*>
                // Kind 8 sets only the request timeout, to 30000 ms, that is 30 seconds.
                receiver.install(HttpTimeout, SwitchFunction1(8) as HttpTimeoutConfig.() -> Unit)
                return Unit
            }
            7 -> {
                val receiver2 = obj as HttpClientConfig<*>
                receiver2.install(HttpTimeout, SwitchFunction1(9) as HttpTimeoutConfig.() -> Unit)
                // With expectSuccess set, Ktor treats non-2xx responses as failures and throws
                // instead of returning them.
                receiver2.expectSuccess = true
                return Unit
            }
            8 -> {
                val receiver3 = obj as HttpTimeoutConfig
                receiver3.requestTimeoutMillis = 30000L
                return Unit
            }
            9 -> {
                val receiver4 = obj as HttpTimeoutConfig
                // These values let a request run for up to 100 minutes (6000000 ms). Connecting is
                // bounded at 15 seconds and socket inactivity at 2 minutes.
                receiver4.requestTimeoutMillis = 6000000L
                receiver4.connectTimeoutMillis = 15000L
                receiver4.socketTimeoutMillis = 120000L
                return Unit
            }
            10 -> return OverscrollKt.a(obj as CompositionLocalAccessorScope)
            11 -> return PagerMeasureKt.e(obj as Placeable.PlacementScope)
            12 -> {
                // The cast accepts only null, since Void has no instances. The result is always
                // the shared VoidResult instance.
                obj as Void?
                return VoidResult.instance
            }
            13 -> return ProcessTextApi23Impl.a(obj as Context)
            14 -> return ProgressSemanticsKt.b(obj as SemanticsPropertyReceiver)
            15 -> return RangesSpecifier.a(obj as String)
            16 -> return ReceiveContentDragAndDropNode_androidKt.a(obj as DragAndDropEvent)
            17 -> return ResponseObserverKt.a(obj as ClientPluginBuilder<*>)
            18 -> return SSEKt.a(obj as ClientPluginBuilder<*>)
            19 -> {
                val argSerializers = obj as List<*>
                // Only the first serializer in the list is used; an empty list throws
                // NoSuchElementException.
                return GenericArgSerializer(argSerializers.first() as ValueSerializer)
            }
            20 -> return SaverKt.b(obj)
            21 -> return SaversKt.y(obj)
            22 -> return SaversKt.F(obj)
            23 -> return SaversKt.v(obj)
            24 -> return SaversKt.o(obj)
            25 -> return SaversKt.m(obj)
            26 -> return SaversKt.N(obj)
            27 -> return SaversKt.d(obj)
            28 -> return SaversKt.M(obj)
        }
        return SaversKt.i(obj)
    }
}
