/*
 * One-argument function bound to a Compose State that forwards its input to one of four static
 * gesture helpers chosen by kind and returns that helper's result. Kinds 0 and 2 expect an Offset;
 * kind 1 and every other value expect a Float delta, and a wrong input type fails with
 * ClassCastException.
 */
package unnamed;

import androidx.compose.foundation.gestures.Draggable2DKt;
import androidx.compose.foundation.gestures.DraggableKt;
import androidx.compose.foundation.gestures.Scrollable2DStateKt;
import androidx.compose.foundation.gestures.ScrollableStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

public final class GestureInvoker implements Function1 {
    public final int kind;

    public final State state;

    public GestureInvoker(State state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0: {
                Offset offset = (Offset)input;
                return Draggable2DKt.b(this.state, offset);
            }
            case 1: {
                // The Float is unboxed here, so a null input throws NullPointerException.
                float floatdelta = (Float)input;
                return DraggableKt.a(this.state, floatdelta);
            }
            case 2: {
                Offset offset = (Offset)input;
                return Scrollable2DStateKt.a(this.state, offset);
            }
                default: {
                    float floatdelta = (Float)input;
                    return ScrollableStateKt.a(this.state, floatdelta);
                }
        }
    }
}
