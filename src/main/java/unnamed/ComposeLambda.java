/*
 * Stores the arguments of one of two composable calls so the call can be repeated with whatever
 * Composer invoke receives. The constructor that ran fixes mode. Mode 0 forwards a label string,
 * an enabled flag, ContextMenuColors, a modifier, and content and dismiss functions to
 * ContextMenuUi_androidKt.a. Mode 1 forwards windshield, display, progress and action objects to
 * WindshieldKt.Windshield. The Object-typed fields hold either set of arguments and are cast back
 * in invoke.
 */
package unnamed;

import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUi_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeLambda implements Function2 {
    public final Modifier modifier;
    /**
     * Holds the label String in mode 0 and the WindshieldState in mode 1. The constructors keep
     * type and mode matched, which the casts in invoke rely on.
     */
    public final Object label;
    public final boolean enabled;
    public final Object colors;
    public final Object content;
    public final Object onDismiss;
    /**
     * In mode 0, flags and changed are passed through as given. In mode 1, changed is first
     * combined with 1 and run through updateChangedFlags.
     */
    public final int flags;
    public final int changed;
    public final int mode;

    public ComposeLambda(String label, boolean enabled, ContextMenuColors colors, Modifier modifier, Function3 content, Function0 onDismiss, int flags, int changed) {
        this.mode = 0;
        this.label = label;
        this.enabled = enabled;
        this.colors = colors;
        this.modifier = modifier;
        this.content = content;
        this.onDismiss = onDismiss;
        this.flags = flags;
        this.changed = changed;
    }

    /**
     * Reuses the generic fields: the windshield state goes into label, the display state into
     * colors, the progress state into content and the action into onDismiss. invoke reads them
     * back from the same slots.
     */
    public ComposeLambda(boolean enabled, Modifier modifier, WindshieldState windshieldState, DisplayState displayState, ProgressState progressState, WindshieldAction windshieldAction, int flags, int changed) {
        this.mode = 1;
        this.enabled = enabled;
        this.modifier = modifier;
        this.label = windshieldState;
        this.colors = displayState;
        this.content = progressState;
        this.onDismiss = windshieldAction;
        this.flags = flags;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0: {
                String labelText = (String) this.label;
                ContextMenuColors menuColors = (ContextMenuColors) this.colors;
                Function3 contentFunction = (Function3) this.content;
                Function0 dismissFunction = (Function0) this.onDismiss;
                Composer composer = (Composer) composerArg;
                // Mode 0 forwards the caller's changed value and returns whatever the target call
                // returns.
                int changedValue = ((Integer) changedArg).intValue();
                boolean isEnabled = this.enabled;
                Modifier currentModifier = this.modifier;
                int currentFlags = this.flags;
                return ContextMenuUi_androidKt.a(labelText, isEnabled, menuColors, currentModifier, contentFunction, dismissFunction, currentFlags, this.changed, composer, changedValue);
            }
            default: {
                WindshieldState windshieldState = (WindshieldState) this.label;
                DisplayState displayState = (DisplayState) this.colors;
                ProgressState progressState = (ProgressState) this.content;
                WindshieldAction windshieldAction = (WindshieldAction) this.onDismiss;
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                boolean isEnabled2 = this.enabled;
                Modifier currentModifier2 = this.modifier;
                int currentFlags2 = this.flags;
                // ORing in 1 sets the lowest bit before updateChangedFlags: a stored value of 6
                // becomes 7, and 7 stays 7.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                WindshieldKt.Windshield(isEnabled2, currentModifier2, windshieldState, displayState, progressState, windshieldAction, currentFlags2, composer2, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
