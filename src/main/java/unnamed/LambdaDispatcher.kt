/*
 * Packs a kind selector and four captured values into one Function1, so a single class can stand
 * in for several different one-argument lambdas. invoke switches on kind and casts the captured
 * values and its argument p1 to the parameter types of the chosen target. It then returns that
 * target's result. Kinds 0 to 4 each pick a fixed target; any other kind, negative ones included,
 * falls through to f.
 */
package unnamed

import androidx.compose.animation.core.AnimationScope
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.foundation.text.input.internal.selection.f
import androidx.compose.foundation.text.input.internal.selection.h
import androidx.compose.foundation.text.i
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import io.ktor.network.tls.TLSConfigBuilder
import javax.net.ssl.X509TrustManager
import kotlin.jvm.internal.Ref

/**
 * kind must agree with the types stored in first to fourth. A value of the wrong type, or a null,
 * makes its cast throw only when invoke runs, not when the object is built.
 */
class LambdaDispatcher(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : Function1<Any?, Any?> {
    /**
     * Example: kind 3 with an X509TrustManager, a String, a List and a String, invoked with a
     * TLSConfigBuilder, forwards all five to io.ktor.network.tls.a. Kind 7 reaches the else branch
     * and throws unless the captured values are two Function0s, a TextFieldSelectionState and a
     * TextToolbarState.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> i(
            (first as LegacyTextFieldState),
            (second as TextInputService),
            (third as TextFieldValue),
            (fourth as ImeOptions),
            p1 as DisposableEffectScope,
        )
        // Only the outer types are checked here. Type arguments of Ref.ObjectRef, Function3, Map
        // and List are erased, so a mismatch in them surfaces later, inside the target, not at
        // this cast.
        1 -> androidx.compose.ui.text.a(
            first as Ref.ObjectRef<*>,
            second as Function3<*, *, *, *>,
            third as AnnotatedString,
            fourth as Map<*, *>,
            p1 as List<*>,
        )
        2 -> MouseWheelScrollingLogic.b(
            first as Ref.FloatRef,
            second as MouseWheelScrollingLogic,
            third as NestedScrollScope,
            fourth as Function1<*, *>,
            p1 as AnimationScope<*, *>,
        )
        3 -> io.ktor.network.tls.a(
            first as X509TrustManager,
            second as String,
            third as List<*>,
            fourth as String,
            p1 as TLSConfigBuilder,
        )
        4 -> h(
            first as State<*>,
            second as ContextMenuState,
            third as Function2<*, *, *>,
            fourth as TextFieldSelectionState,
            p1 as ContextMenuScope,
        )
        else -> f(
            first as Function0<*>,
            second as Function0<*>,
            third as TextFieldSelectionState,
            fourth as TextToolbarState,
            p1 as TextContextMenuSession,
        )
    }
}
