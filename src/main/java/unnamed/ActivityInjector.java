/*
 * Runs deferred Hilt member injection for one of four activity classes. The constructor records
 * the target activity and a kind code, and onEvent uses the kind to cast the stored target to the
 * matching activity class. If that activity's injected flag is still false, onEvent sets the flag
 * and passes the activity to the matching inject method on its generated component. The registry
 * passed to onEvent is ignored; only the target captured at construction is injected.
 */
package unnamed;

import dagger.hilt.internal.UnsafeCasts;

import org.garlefen.antiradar.ui.activities.HudActivity;
import org.garlefen.antiradar.ui.activities.HudActivity_GeneratedInjector;
import org.garlefen.antiradar.ui.activities.MapActivity;
import org.garlefen.antiradar.ui.activities.MapActivity_GeneratedInjector;
import org.garlefen.antiradar.ui.activities.MessageActivity;
import org.garlefen.antiradar.ui.activities.MessageActivity_GeneratedInjector;
import org.garlefen.antiradar.ui.activities.WheelActivity;
import org.garlefen.antiradar.ui.activities.WheelActivity_GeneratedInjector;

/** Runs the Hilt injection of one activity type, selected by {@code kind}, at most once. */
public final class ActivityInjector implements Callback2 {
    /**
     * Selects the activity class: 0 is HudActivity, 1 is MapActivity, 2 is MessageActivity, and
     * any other value, negative ones included, is WheelActivity.
     */
    public final int kind;
    /**
     * The activity to inject; it must be an instance of the class that kind selects, or the cast
     * in onEvent throws ClassCastException.
     */
    public final BackInvokerRegistry target;

    public ActivityInjector(BackInvokerRegistry backInvokerRegistry, int kind) {
        this.kind = kind;
        this.target = backInvokerRegistry;
    }

    @Override // unnamed.Callback2
    public final void onEvent(BackInvokerRegistry backInvokerRegistry) {
        // Every branch follows the same steps: cast, check the flag, set it, then inject.
        switch (this.kind) {
            case 0:
                HudActivity hudActivity = (HudActivity) this.target;
                if (!hudActivity.injected) {
                    // The flag is set before the inject call, so a repeated or re-entrant event
                    // skips injection; if injection throws, the flag stays true and is not
                    // retried.
                    hudActivity.injected = true;
                    ((HudActivity_GeneratedInjector) hudActivity.generatedComponent()).injectHudActivity((HudActivity) UnsafeCasts.unsafeCast(hudActivity));
                    return;
                }
                return;
            case 1:
                MapActivity mapActivity = (MapActivity) this.target;
                if (!mapActivity.injected) {
                    mapActivity.injected = true;
                    ((MapActivity_GeneratedInjector) mapActivity.generatedComponent()).injectMapActivity((MapActivity) UnsafeCasts.unsafeCast(mapActivity));
                    return;
                }
                return;
            case 2:
                MessageActivity messageActivity = (MessageActivity) this.target;
                if (!messageActivity.injected) {
                    messageActivity.injected = true;
                    ((MessageActivity_GeneratedInjector) messageActivity.generatedComponent()).injectMessageActivity((MessageActivity) UnsafeCasts.unsafeCast(messageActivity));
                    return;
                }
                return;
            // Catches every kind other than 0, 1 and 2, so an unexpected code still casts to
            // WheelActivity.
            default:
                WheelActivity wheelActivity = (WheelActivity) this.target;
                if (!wheelActivity.injected) {
                    wheelActivity.injected = true;
                    ((WheelActivity_GeneratedInjector) wheelActivity.generatedComponent()).injectWheelActivity((WheelActivity) UnsafeCasts.unsafeCast(wheelActivity));
                    return;
                }
                return;
        }
    }
}
