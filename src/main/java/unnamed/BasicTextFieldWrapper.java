/*
 * Stores a full argument set for a Compose basic text field and replays it when invoked as a
 * two-argument function. The Composer and an Integer flag word arrive at invoke, which forwards
 * them with the stored arguments to one of two BasicTextFieldKt entry points, chosen by kind. The
 * fields are final, so every invocation passes the same captured arguments.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/** Recomposes a basic text field; {@code kind} 0 takes a TextFieldValue, any other a String. */
public final class BasicTextFieldWrapper implements Function2 {
    /**
     * 0 selects the TextFieldValue overload r; any other value selects the String overload t.
     */
    public final int kind;
    /**
     * changed, changed1 and changed2 are passed through unchanged, after the decoration box and
     * before the Composer.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final Brush cursorBrush;
    public final Function3 decorationBox;
    public final boolean enabled;
    public final boolean readOnly;
    public final KeyboardActions keyboardActions;
    public final KeyboardOptions keyboardOptions;
    public final int maxLines;
    public final Modifier modifier;
    public final Function1 onTextLayout;
    public final Function1 onValueChange;
    public final MutableInteractionSource interactionSource;
    public final boolean singleLine;
    public final TextStyle textStyle;
    /**
     * Typed loosely so one class serves both overloads; its runtime type must match kind or the
     * cast in invoke throws ClassCastException.
     */
    public final Object value;
    public final VisualTransformation visualTransformation;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            case 0:
                // The argument order matches the constructor's, with kind left out and the
                // Composer and unboxed flags added last.
                return BasicTextFieldKt.r((TextFieldValue) this.value, this.onValueChange, this.modifier, this.enabled, this.readOnly, this.textStyle, this.keyboardOptions, this.keyboardActions, this.singleLine, this.maxLines, this.visualTransformation, this.onTextLayout, this.interactionSource, this.cursorBrush, this.decorationBox, this.changed, this.changed1, this.changed2, (Composer) composer, ((Integer) flags).intValue());
            default:
                // A null value passes the String cast, so whether null is accepted depends on t.
                return BasicTextFieldKt.t((String) this.value, this.onValueChange, this.modifier, this.enabled, this.readOnly, this.textStyle, this.keyboardOptions, this.keyboardActions, this.singleLine, this.maxLines, this.visualTransformation, this.onTextLayout, this.interactionSource, this.cursorBrush, this.decorationBox, this.changed, this.changed1, this.changed2, (Composer) composer, ((Integer) flags).intValue());
        }
    }

    /**
     * kind comes last here but is assigned first; the other parameters map one to one onto the
     * fields of the same name.
     */
    public BasicTextFieldWrapper(Object value, Function1 onValueChange, Modifier modifier, boolean enabled, boolean readOnly, TextStyle textStyle, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean singleLine, int maxLines, VisualTransformation visualTransformation, Function1 onTextLayout, MutableInteractionSource interactionSource, Brush cursorBrush, Function3 decorationBox, int changed, int changed1, int changed2, int kind) {
        this.kind = kind;
        this.value = value;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.textStyle = textStyle;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.singleLine = singleLine;
        this.maxLines = maxLines;
        this.visualTransformation = visualTransformation;
        this.onTextLayout = onTextLayout;
        this.interactionSource = interactionSource;
        this.cursorBrush = cursorBrush;
        this.decorationBox = decorationBox;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }
}
