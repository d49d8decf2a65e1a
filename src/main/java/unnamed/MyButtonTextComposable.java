/*
 * Captures the arguments of one ButtonComposables.MyButtonText_Q5rqk8k call so it can be repeated
 * with whatever Composer invoke receives. invoke ignores the changed value it is given and derives
 * fresh flags from the stored changedFlags. It forwards everything else unchanged, with flags
 * last, and returns Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MyButtonTextComposable implements Function2 {
    public final Modifier modifier;
    public final String text;
    public final long color;
    public final boolean enabled;
    public final Function0 onClick;
    public final boolean checked;
    public final int changedFlags;
    public final int flags;

    public MyButtonTextComposable(Modifier modifier, String text, long color, boolean enabled, Function0 onClick, boolean checked, int changedFlags, int flags) {
        this.modifier = modifier;
        this.text = text;
        this.color = color;
        this.enabled = enabled;
        this.onClick = onClick;
        this.checked = checked;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // ORing in 1 sets the lowest bit first, so stored flags of 4 become 5 before
        // updateChangedFlags sees them.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ButtonComposables.MyButtonText_Q5rqk8k(this.modifier, this.text, this.color, this.enabled, this.onClick, this.checked, composer, updatedFlags, this.flags);
        return Unit.INSTANCE;
    }
}
