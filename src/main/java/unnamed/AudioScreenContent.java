/*
 * Composable lambda body that picks between a portrait and a landscape audio screen layout from
 * the enabled flag. It passes the current volume and level values, plus change and click callbacks
 * built around the view model. Each callback is remembered in its own replace group and rebuilt
 * only when the view model instance changes, so recompositions reuse the same handler objects.
 * Both branches pass the same device name, id, alert and device lists and back action; only the
 * landscape branch also receives the modifier.
 */
package unnamed;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.garlefen.antiradar.viewmodel.MainViewModel;

public final class AudioScreenContent implements Function2 {
    /**
     * Selects the branch: true shows the portrait layout, false the landscape one.
     */
    public final boolean enabled;
    public final String deviceName;
    public final String deviceId;
    public final List alerts;
    public final List devices;
    public final MainViewModel viewModel;
    public final Function0 onBack;
    public final Modifier modifier;
    /**
     * Read as an int on every composition and also captured by the volume-side change handlers.
     */
    public final MutableState volumeState;
    /**
     * Read as an int on every composition and also captured by the level-side change handlers.
     */
    public final MutableState levelState;

    public AudioScreenContent(boolean z, String str, String str2, List list, List list2, MainViewModel mainViewModel, Function0 function0, Modifier modifier, MutableState mutableState, MutableState mutableState2) {
        this.enabled = z;
        this.deviceName = str;
        this.deviceId = str2;
        this.alerts = list;
        this.devices = list2;
        this.viewModel = mainViewModel;
        this.onBack = function0;
        this.modifier = modifier;
        this.volumeState = mutableState;
        this.levelState = mutableState2;
    }

    /**
     * Generic two-argument entry point: casts the Composer, unboxes the change flags and forwards
     * to the typed invoke, then returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // When the low two bits of the change flags are 2 and the composer reports it may skip,
        // the body is not run and the previous content of this group is kept.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // A trace start here is matched by the traceEventEnd after either branch, so both
            // paths must reach the end of the else block.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-255832917, i, -1, "org.garlefen.antiradar.ui.functions.AudioScreen.<anonymous>.<anonymous> (AudioScreen.kt:73)");
            }
            if (this.enabled) {
                composer.startReplaceGroup(1996405488);
                // Reading the MutableState values during composition makes this body recompose
                // when either value changes.
                int iIntValue = ((Number) this.volumeState.getValue()).intValue();
                int iIntValue2 = ((Number) this.levelState.getValue()).intValue();
                composer.startReplaceGroup(1172789477);
                boolean zChangedInstance = composer.changedInstance(this.viewModel);
                Object objRememberedValue = composer.rememberedValue();
                // A new handler is built when the view model instance differs from the one seen
                // last time or when nothing is remembered yet (the Empty sentinel); otherwise the
                // stored one is reused.
                if (zChangedInstance || objRememberedValue == Composer.Companion_2.getEmpty()) {
                    // The last argument keeps this handler distinct from the others created in
                    // this body, which use 1, 2 and 3.
                    objRememberedValue = new SettingsChangeHandler(this.viewModel, this.volumeState, 0);
                    composer.updateRememberedValue(objRememberedValue);
                }
                Function1 function1 = (Function1) objRememberedValue;
                composer.endReplaceGroup();
                composer.startReplaceGroup(1172794592);
                boolean zChangedInstance2 = composer.changedInstance(this.viewModel);
                Object objRememberedValue2 = composer.rememberedValue();
                if (zChangedInstance2 || objRememberedValue2 == Composer.Companion_2.getEmpty()) {
                    objRememberedValue2 = new SettingsChangeHandler(this.viewModel, this.levelState, 1);
                    composer.updateRememberedValue(objRememberedValue2);
                }
                Function1 function12 = (Function1) objRememberedValue2;
                composer.endReplaceGroup();
                composer.startReplaceGroup(1172799250);
                boolean zChangedInstance3 = composer.changedInstance(this.viewModel);
                Object objRememberedValue3 = composer.rememberedValue();
                if (zChangedInstance3 || objRememberedValue3 == Composer.Companion_2.getEmpty()) {
                    objRememberedValue3 = new ClickHandler(this.viewModel, 0);
                    composer.updateRememberedValue(objRememberedValue3);
                }
                composer.endReplaceGroup();
                // The portrait call gets no modifier; the outer replace group is closed only after
                // it, so the layout's slots belong to this branch's group.
                AudioScreenLayouts.showPortraitLayout(this.deviceName, this.deviceId, this.alerts, this.devices, iIntValue, iIntValue2, function1, function12, (Function0) objRememberedValue3, this.onBack, composer);
                composer.endReplaceGroup();
            } else {
                // A group key different from the enabled branch keeps the two layouts' remembered
                // handlers in separate slots, so switching the flag replaces the other branch's
                // content instead of reusing mismatched values.
                composer.startReplaceGroup(1997211302);
                int iIntValue3 = ((Number) this.volumeState.getValue()).intValue();
                int iIntValue4 = ((Number) this.levelState.getValue()).intValue();
                composer.startReplaceGroup(1172816773);
                boolean zChangedInstance4 = composer.changedInstance(this.viewModel);
                Object objRememberedValue4 = composer.rememberedValue();
                if (zChangedInstance4 || objRememberedValue4 == Composer.Companion_2.getEmpty()) {
                    objRememberedValue4 = new SettingsChangeHandler(this.viewModel, this.volumeState, 2);
                    composer.updateRememberedValue(objRememberedValue4);
                }
                Function1 function13 = (Function1) objRememberedValue4;
                composer.endReplaceGroup();
                composer.startReplaceGroup(1172821888);
                boolean zChangedInstance5 = composer.changedInstance(this.viewModel);
                Object objRememberedValue5 = composer.rememberedValue();
                if (zChangedInstance5 || objRememberedValue5 == Composer.Companion_2.getEmpty()) {
                    objRememberedValue5 = new SettingsChangeHandler(this.viewModel, this.levelState, 3);
                    composer.updateRememberedValue(objRememberedValue5);
                }
                Function1 function14 = (Function1) objRememberedValue5;
                composer.endReplaceGroup();
                composer.startReplaceGroup(1172826546);
                boolean zChangedInstance6 = composer.changedInstance(this.viewModel);
                Object objRememberedValue6 = composer.rememberedValue();
                if (zChangedInstance6 || objRememberedValue6 == Composer.Companion_2.getEmpty()) {
                    objRememberedValue6 = new ClickHandler(this.viewModel, 1);
                    composer.updateRememberedValue(objRememberedValue6);
                }
                Function0 function0 = (Function0) objRememberedValue6;
                composer.endReplaceGroup();
                // Same inputs as the portrait call, plus the modifier as the first argument.
                AudioScreenLayouts.showLandscapeLayout(this.modifier, this.deviceName, this.deviceId, this.alerts, this.devices, iIntValue3, iIntValue4, function13, function14, function0, this.onBack, composer);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
