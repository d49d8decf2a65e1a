/*
 * Packs many single-argument callbacks into one Function1 class. The type fixed at construction
 * picks which library function invoke forwards its argument to, and the callee's return value is
 * passed back unchanged. The targets span Compose text fields, drag gestures, font resolution and
 * snapshots, Ktor client plugins, request builders, headers and sockets, and coroutine debugging.
 * The only state is the immutable type, so one instance can be invoked repeatedly.
 */
package unnamed;

import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.foundation.gestures.Draggable2DElement;
import androidx.compose.foundation.gestures.Draggable2DKt;
import androidx.compose.foundation.gestures.DraggableElement;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.CoreTextFieldKt$CoreTextField$5$1$1$2;
import androidx.compose.runtime.snapshots.GlobalSnapshot;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter;
import androidx.compose.ui.text.font.TypefaceRequest;
import androidx.compose.ui.text.font.TypefaceResult;
import androidx.compose.ui.unit.Velocity;

import io.ktor.client.HttpClient;
import io.ktor.client.plugins.DefaultRequest;
import io.ktor.client.plugins.DoubleReceivePluginKt;
import io.ktor.client.plugins.HttpCallValidatorKt;
import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.request.forms.FormBuildersKt;
import io.ktor.client.utils.HeadersKt;
import io.ktor.events.EventDefinition;
import io.ktor.events.Events;
import io.ktor.http.FileContentTypeKt;
import io.ktor.http.HeadersBuilder;
import io.ktor.http.URLBuilder;
import io.ktor.http.auth.HttpAuthHeaderKt;
import io.ktor.network.sockets.DatagramSendChannelKt;

import kotlin.Pair;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.debug.internal.DebugProbesImpl;

public final class FunctionDispatcher implements Function1 {
    /**
     * Chooses the case in invoke. Every value outside 0 to 28, negatives included, reaches the
     * default HttpClient branch.
     */
    public final int type;

    public FunctionDispatcher(int type) {
        this.type = type;
    }

    /**
     * Each case casts the argument to the parameter type its callee declares. A caller must pair
     * the type with a matching argument, or a ClassCastException is thrown before the call.
     */
    @Override
    public final Object invoke(Object p0) {
        switch (type) {
            // Cases 0 and 1 serve the core text field: one takes a text layout result, the other a
            // placement scope.
            case 0: {
                return CoreTextFieldKt.p((TextLayoutResult) p0);
            }
            case 1: {
                return CoreTextFieldKt$CoreTextField$5$1$1$2.a((Placeable.PlacementScope) p0);
            }
            case 2: {
                return ((CoroutineDispatcher.Key) null).a((CoroutineContext.Element) p0);
            }
            case 3: {
                // Cases 3 and 4 both take a Throwable for the datagram send channel helpers, so
                // only the type distinguishes them.
                return DatagramSendChannelKt.b((Throwable) p0);
            }
            case 4: {
                return DatagramSendChannelKt.a((Throwable) p0);
            }
            case 5: {
                return DebugProbesImpl.b((DebugProbesImpl.CoroutineOwner<?>) p0);
            }
            case 6: {
                // Cases 6, 7, 23, 24, 26 and 28 pass Ktor builders (URL, client plugin, request
                // and headers) to helpers of the matching Ktor classes.
                return DefaultRequest.DefaultRequestBuilder.a((URLBuilder) p0);
            }
            case 7: {
                return DoubleReceivePluginKt.a((ClientPluginBuilder) p0);
            }
            case 8: {
                // Cases 8 through 11 all take an Offset, so the argument alone cannot tell them
                // apart and the type must be set correctly.
                return DragGestureDetectorKt.h((Offset) p0);
            }
            case 9: {
                return DragGestureDetectorKt.g((Offset) p0);
            }
            case 10: {
                return DragGestureDetectorKt.e((Offset) p0);
            }
            case 11: {
                return DragGestureDetectorKt.q((Offset) p0);
            }
            case 12: {
                // Cases 12, 13 and 16 take a PointerInputChange, for drag detection and for the
                // one- and two-dimensional draggable elements.
                return DragGestureDetectorKt.n((PointerInputChange) p0);
            }
            case 13: {
                return Draggable2DElement.a((PointerInputChange) p0);
            }
            case 14: {
                return Draggable2DKt.a((Offset) p0);
            }
            case 15: {
                // Case 15 is the only one that takes a Velocity.
                return Draggable2DKt.c((Velocity) p0);
            }
            case 16: {
                return DraggableElement.a((PointerInputChange) p0);
            }
            case 17: {
                return Events.a((EventDefinition<?>) p0);
            }
            case 18: {
                return ((ExecutorCoroutineDispatcher.Key) null).a((CoroutineContext.Element) p0);
            }
            case 19: {
                // Case 19 takes a Kotlin Pair, and this cast does not check its element types.
                return FileContentTypeKt.a((Pair) p0);
            }
            case 20: {
                // Cases 20 to 22 take font resolution values: two take an immutable typeface
                // result, one a typeface request.
                return FontFamilyResolverImpl.c((TypefaceResult.Immutable) p0);
            }
            case 21: {
                return FontFamilyResolverImpl.b((TypefaceResult.Immutable) p0);
            }
            case 22: {
                return FontListFontFamilyTypefaceAdapter.a((TypefaceRequest) p0);
            }
            case 23: {
                return FormBuildersKt.b((HttpRequestBuilder) p0);
            }
            case 24: {
                return FormBuildersKt.a((HttpRequestBuilder) p0);
            }
            case 25: {
                // Case 25 is the only one that passes the argument without a cast.
                return GlobalSnapshot.a(p0);
            }
            case 26: {
                return HeadersKt.a((HeadersBuilder) p0);
            }
            case 27: {
                return HttpAuthHeaderKt.a((MatchResult) p0);
            }
            case 28: {
                return HttpCallValidatorKt.a((ClientPluginBuilder) p0);
            }
            default: {
                return HttpClient.z((HttpClient) p0);
            }
        }
    }
}
