/*
 * Implements a two-argument Kotlin function whose body is chosen by an integer kind. invoke casts
 * the stored target and both call arguments to the types the chosen static or companion method
 * expects, then returns that method's result. The sixteen branches reach Compose text, selection,
 * scrolling, drag-and-drop, snapshot observation, coroutine futures, and Ktor URL and request
 * building. The target is fixed at construction and the two arguments come from each call. So a
 * kind that does not match the target or argument types fails with ClassCastException at invoke
 * time, not at construction.
 */
package unnamed;

import android.graphics.RectF;

import androidx.compose.foundation.draganddrop.DragAndDropSourceNode;
import androidx.compose.foundation.gestures.Scrollable2DNode;
import androidx.compose.foundation.gestures.ScrollableNode;
import androidx.compose.foundation.layout.WrapContentElement;
import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.ContextMenu_androidKt;
import androidx.compose.foundation.text.TextContextMenuItems;
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.selection.Selectable;
import androidx.compose.foundation.text.selection.SelectionRegistrar;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RememberManager;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.runtime.snapshots.SnapshotStateObserver;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.draganddrop.DragAndDropStartTransferScope;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.platform.ClipEntry;
import androidx.compose.ui.platform.ClipMetadata;
import androidx.compose.ui.text.AndroidParagraph;
import androidx.compose.ui.text.TextInclusionStrategy;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.ui.unit.LayoutDirection;

import io.ktor.client.engine.cio.UtilsKt;
import io.ktor.http.URLBuilder;
import io.ktor.http.URLParserKt;
import io.ktor.http.cio.RequestResponseBuilder;

import java.util.List;
import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.flow.internal.SafeCollector_commonKt;
import kotlinx.coroutines.future.FutureKt;

public final class ComposeBinaryDispatcher implements Function2 {
    // Selects which library function invoke forwards to.
    public final int kind;
    /**
     * Bound first argument of every forwarded call. Its required type depends on kind: a
     * SelectionRegistrar for kind 1, a URLBuilder for kind 13, an Alignment for the default.
     */
    public final Object target;

    public ComposeBinaryDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
	public final Object invoke(Object obj, Object obj2) {
        // Kinds 0 to 14 each map to one method. Any other value, including negatives, falls to the
        // default branch.
        switch (this.kind) {
            case 0:
                return AndroidParagraph.a((TextInclusionStrategy) this.target, (RectF) obj, (RectF) obj2);
            case 1:
                return BasicTextKt.j((SelectionRegistrar) this.target, (SaverScope) obj, (Long) obj2);
            case 2:
                // Only the first argument is narrowed to Integer here. The second is passed on as
                // a plain Object.
                return ComposerKt.a((RememberManager) this.target, (Integer) obj, obj2);
            case 3:
                return ContextMenu_androidKt.h((CoroutineScope) this.target, (TextFieldSelectionState) obj, (TextContextMenuItems) obj2);
            case 4:
                return DragAndDropSourceNode.a((DragAndDropSourceNode) this.target, (DragAndDropStartTransferScope) obj, (Offset) obj2);
            case 5:
                // The target is the deferred. The first argument is passed uncast and the second
                // is cast to Throwable, so a null second argument passes the cast.
                return FutureKt.c((CompletableDeferred) this.target, obj, (Throwable) obj2);
            case 6:
                return RememberSaveableKt.a((Saver) this.target, (SaverScope) obj, (MutableState) obj2);
            case 7:
                // Like kind 2, the Integer comes first. The second argument is one coroutine
                // context element.
                return SafeCollector_commonKt.a((SafeCollector) this.target, (Integer) obj, (CoroutineContext.Element) obj2);
            case 8:
                // Kinds 8 and 9 share the shape of a node target plus two Float arguments but call
                // different node classes, Scrollable2DNode and ScrollableNode.
                return Scrollable2DNode.c((Scrollable2DNode) this.target, (Float) obj, (Float) obj2);
            case 9:
                return ScrollableNode.d((ScrollableNode) this.target, (Float) obj, (Float) obj2);
            case 10:
                // Here the target is a LayoutCoordinates, not an instance of the class that owns
                // the method, and both arguments are Selectable.
                return SelectionRegistrarImpl.d((LayoutCoordinates) this.target, (Selectable) obj, (Selectable) obj2);
            case 11:
                return SnapshotStateObserver.a((SnapshotStateObserver) this.target, (Set) obj, (Snapshot) obj2);
            case 12:
                return TextFieldDecoratorModifierNode.w((TextFieldDecoratorModifierNode) this.target, (ClipEntry) obj, (ClipMetadata) obj2);
            case 13:
                // Both Ktor kinds take a String first. Kind 13 pairs it with a List, kind 14 with
                // a second String.
                return URLParserKt.a((URLBuilder) this.target, (String) obj, (List) obj2);
            case 14:
                return UtilsKt.a((RequestResponseBuilder) this.target, (String) obj, (String) obj2);
            default:
                // Reached by any kind outside 0 to 14. The target is cast to Alignment and the
                // arguments to IntSize and LayoutDirection.
                return ((WrapContentElement.Companion) null).c((Alignment) this.target, (IntSize) obj, (LayoutDirection) obj2);
        }
    }
}
