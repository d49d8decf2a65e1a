/*
 * Composable lambda taking a Composer and an Integer: kind 0 forwards the stored modifier, index
 * and changed mask to AndroidCursorHandle_androidKt.c, and any other kind calls
 * InfoPanel.InfoWindow and returns Unit.
 */
package unnamed;

import androidx.compose.foundation.text.AndroidCursorHandle_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifierComposableLambda implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final int index;
    public final int changed;

    public ModifierComposableLambda(Modifier modifier, int index, int changed, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.index = index;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        Composer composer = (Composer) first;
        Integer integer = (Integer) second;
        switch (kind) {
            case 0: {
                return AndroidCursorHandle_androidKt.c(
                        modifier, index, changed, composer, integer.intValue());
            }
            default: {
                integer.intValue();
                // Bit 0 is forced on before updateChangedFlags, as Compose restart lambdas do, so
                // a stored mask of 6 goes in as 7.
                int $changed = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                InfoPanel.InfoWindow(modifier, index, composer, $changed);
                return Unit.INSTANCE;
            }
        }
    }
}
