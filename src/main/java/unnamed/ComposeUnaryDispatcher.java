/*
 * Implements a one-argument Kotlin function whose body is chosen by an integer kind fixed at
 * construction. invoke casts its single argument to the type the chosen method expects and returns
 * that method's result. No target object is stored, so each branch depends only on the call
 * argument. The two-argument dispatcher differs: it binds a target. The thirty branches reach
 * anchored-drag helpers, external surface setup, animation vectors, annotated strings, text field
 * layout results, and Ktor body progress and websocket request builders.
 */
package unnamed;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.compose.animation.core.AnimationKt;
import androidx.compose.animation.core.AnimationVector;
import androidx.compose.foundation.AndroidExternalSurface_androidKt;
import androidx.compose.foundation.BorderKt;
import androidx.compose.foundation.gestures.AnchoredDraggableDefaults;
import androidx.compose.foundation.gestures.AnchoredDraggableKt;
import androidx.compose.foundation.gestures.AnchoredDraggableState;
import androidx.compose.foundation.gestures.BringIntoViewSpec_androidKt;
import androidx.compose.foundation.text.BasicSecureTextFieldKt;
import androidx.compose.foundation.text.BasicSecureTextField_androidKt;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.AnnotatedStringKt;
import androidx.compose.ui.text.TextLayoutResult;

import io.ktor.client.plugins.BodyProgressKt;
import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.plugins.websocket.cio.BuildersCioKt;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.http.cio.internals.AsciiCharTree;

import kotlin.jvm.functions.Function1;

public final class ComposeUnaryDispatcher implements Function1 {
    // Selects which library function invoke forwards to.
    public final int kind;

    public ComposeUnaryDispatcher(int i) {
        this.kind = i;
    }

    @Override
	public final Object invoke(Object obj) {
        // Kinds 0 to 28 are explicit. Any other value, negative or above 28, runs the default
        // BuildersCioKt.b call.
        switch (this.kind) {
            case 0:
                // The argument must be a Float or null. Any other type throws ClassCastException
                // here, before the callee runs.
                return AnchoredDraggableDefaults.a((Float) obj);
            case 1:
                // Kinds 1, 2 and 5 to 9 pass the argument uncast, so any type reaches the callee.
                return AnchoredDraggableKt.b(obj);
            case 2:
                return AnchoredDraggableKt.c(obj);
            case 3:
                return AnchoredDraggableKt.e((PointerInputChange) obj);
            case 4:
                // Requires a boxed Integer. A Long or Float fails the cast even when it holds a
                // whole number.
                return AnchoredDraggableKt.d((Integer) obj);
            case 5:
                return AnchoredDraggableState.d(obj);
            case 6:
                return AnchoredDraggableState.b(obj);
            case 7:
                return ((AnchoredDraggableState.Companion) null).f(obj);
            case 8:
                return ((AnchoredDraggableState.Companion) null).e(obj);
            case 9:
                return ((AnchoredDraggableState.Companion) null).c(obj);
            case 10:
                // Kinds 10 to 12 take a SurfaceView, a Context and a TextureView respectively.
                return AndroidExternalSurface_androidKt.b((SurfaceView) obj);
            case 11:
                return AndroidExternalSurface_androidKt.c((Context) obj);
            case 12:
                return AndroidExternalSurface_androidKt.f((TextureView) obj);
            case 13:
                // Kinds 13 and 14 take the same AnimationVector argument but call different
                // AnimationKt methods, b and a.
                return AnimationKt.b((AnimationVector) obj);
            case 14:
                return AnimationKt.a((AnimationVector) obj);
            case 15:
                return AnnotatedStringKt.c((AnnotatedString.Annotation) obj);
            case 16:
                // Accepts any CharSequence, so both a String and a StringBuilder pass the cast.
                return ((AsciiCharTree.Companion) null).a((CharSequence) obj);
            case 17:
                return BasicSecureTextFieldKt.c((SemanticsPropertyReceiver) obj);
            case 18:
                return BasicSecureTextField_androidKt.a((Context) obj);
            case 19:
                // Kinds 19 to 22 share the TextLayoutResult argument and differ only in which
                // BasicTextFieldKt method they call.
                return BasicTextFieldKt.h((TextLayoutResult) obj);
            case 20:
                return BasicTextFieldKt.q((TextLayoutResult) obj);
            case 21:
                return BasicTextFieldKt.p((TextLayoutResult) obj);
            case 22:
                return BasicTextFieldKt.e((TextLayoutResult) obj);
            case 23:
                // The argument must be a boxed Long. An Integer fails the cast even for a small
                // value such as 5.
                return BasicTextKt.l((Long) obj);
            case 24:
                return BodyProgressKt.a((ClientPluginBuilder) obj);
            case 25:
                return BorderKt.b((ContentDrawScope) obj);
            case 26:
                return BringIntoViewSpec_androidKt.a((CompositionLocalAccessorScope) obj);
            case 27:
                // Kinds 27, 28 and the default all take an HttpRequestBuilder, each going to a
                // different BuildersCioKt method.
                return BuildersCioKt.a((HttpRequestBuilder) obj);
            case 28:
                return BuildersCioKt.f((HttpRequestBuilder) obj);
            default:
                return BuildersCioKt.b((HttpRequestBuilder) obj);
        }
    }
}
