/*
 * Adapts two static methods of TextFieldMagnifierNodeImpl28 into a single Function1 bound to one
 * node. Kind 0 passes the argument as a Density to b; any other kind passes it as a DpSize to a.
 */
package unnamed;

import androidx.compose.foundation.text.input.internal.selection.TextFieldMagnifierNodeImpl28;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DpSize;

import kotlin.jvm.functions.Function1;

public final class MagnifierInvoker implements Function1 {
    public final TextFieldMagnifierNodeImpl28 node;
    public final int kind;

    public MagnifierInvoker(TextFieldMagnifierNodeImpl28 node, int kind) {
        this.kind = kind;
        this.node = node;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // The argument must match the kind chosen at construction, or the cast throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return TextFieldMagnifierNodeImpl28.b(this.node, (Density) value);
            default:
                return TextFieldMagnifierNodeImpl28.a(this.node, (DpSize) value);
        }
    }
}
