/*
 * Re-runs a permission or message composable with the arguments captured at construction, whenever
 * invoke receives a Composer and an Integer. kind chooses the screen. Kinds 0 and 8 lead to the
 * overlay screen, 1 and 2 to notifications, 3 and 4 to battery optimization, 5 to location, and 6
 * and 7 to background location. The first constructor captures a MainViewModel, two ints, a
 * Function1 and flags, and takes kind explicitly. The second captures a String, an int, a
 * Function0 and two ints, and always sets kind 9, which only the default branch handles. Every
 * branch returns Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.garlefen.antiradar.viewmodel.MainViewModel;

public final class PermissionScreenWrapper implements Function2 {
    // Selects which screen is recomposed by invoke.
    public final int kind;
    /**
     * Holds a MainViewModel for kinds 0 to 8 and a String for kind 9. Each branch casts it to
     * match.
     */
    public final Object subject;
    public final int firstValue;
    public final Function callback;
    /**
     * For the view model screens this is the second int argument. For the message screen it
     * supplies the changed flags instead.
     */
    public final int secondValue;
    /**
     * Holds the changed flags for the view model screens. For the message screen it is a separate
     * trailing int passed after the composer.
     */
    public final int flags;

    /**
     * Callers must pass a kind from 0 to 8 here, because the default branch casts subject to
     * String and callback to Function0.
     */
    public PermissionScreenWrapper(MainViewModel mainViewModel, int i, int i2, Function1 function1, int i3, int i4) {
        this.kind = i4;
        this.subject = mainViewModel;
        this.firstValue = i;
        this.secondValue = i2;
        this.callback = function1;
        this.flags = i3;
    }

    public PermissionScreenWrapper(String str, int i, Function0 function0, int i2, int i3) {
        this.kind = 9;
        this.subject = str;
        this.firstValue = i;
        this.callback = function0;
        this.secondValue = i2;
        this.flags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The Integer argument is unboxed only so that a wrong type fails the cast, and
                // its value is discarded. ORing 1 sets the lowest bit before updateChangedFlags;
                // for example, saved flags of 6 become 7.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Argument order is view model, firstValue, secondValue, callback, composer, then
                // the changed flags. Every view model branch repeats this order.
                PermissionDialogKt.OverlayPermissionScreen((MainViewModel) this.subject, this.firstValue, this.secondValue, (Function1) this.callback, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Kinds 1 and 2 make the same notifications screen call with identical arguments.
                PermissionDialogKt.NotificationsPermissionScreen((MainViewModel) this.subject, this.firstValue, this.secondValue, (Function1) this.callback, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                PermissionDialogKt.NotificationsPermissionScreen((MainViewModel) this.subject, this.firstValue, this.secondValue, (Function1) this.callback, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Kinds 3 and 4 both make the battery optimization screen call.
                PermissionDialogKt.BatteryOptimizationPermissionScreen((MainViewModel) this.subject, this.firstValue, this.secondValue, (Function1) this.callback, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                PermissionDialogKt.BatteryOptimizationPermissionScreen((MainViewModel) this.subject, this.firstValue, this.secondValue, (Function1) this.callback, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Kind 5 is the only kind that reaches the location screen.
                PermissionDialogKt.LocationPermissionScreen((MainViewModel) this.subject, this.firstValue, this.secondValue, (Function1) this.callback, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Kinds 6 and 7 both make the background location screen call.
                PermissionDialogKt.BackgroundLocationPermissionScreen((MainViewModel) this.subject, this.firstValue, this.secondValue, (Function1) this.callback, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                PermissionDialogKt.BackgroundLocationPermissionScreen((MainViewModel) this.subject, this.firstValue, this.secondValue, (Function1) this.callback, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Kind 8 repeats the overlay screen call made by kind 0.
                PermissionDialogKt.OverlayPermissionScreen((MainViewModel) this.subject, this.firstValue, this.secondValue, (Function1) this.callback, composer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The roles of the fields are swapped here. secondValue, not flags, is ORed with 1
                // and passed through updateChangedFlags, while flags goes last as its own
                // argument.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.secondValue | 1);
                MessageScreenKt.MessageScreen((String) this.subject, this.firstValue, (Function0) this.callback, composer, changedFlags, this.flags);
                return Unit.INSTANCE;
            }
        }
    }
}
