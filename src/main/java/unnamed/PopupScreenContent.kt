package unnamed

import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.ColorResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * Scrollable column of the popup: a title, buttons that depend on [popupType]
 * and a bottom button shown for any non-empty type.
 */
class PopupScreenContent(
    @JvmField val titleRef: Ref.ObjectRef<*>,
    @JvmField val popupType: String,
    @JvmField val viewModel: MainViewModel,
    @JvmField val onAction: () -> Unit,
    @JvmField val isEditing: Boolean,
    @JvmField val promoState: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, i: Int) {
        val smallSpacing = 8
        val largeSpacing = 16
        // When the low two bits of i equal 2 and the composer allows skipping, the whole body is
        // skipped and the output from the last composition stays on screen.
        if ((i and 3) == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // Tracing is started only when a trace is running; the matching traceEventEnd comes after
        // the node is closed at the end of the body.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(872282731, i, -1, "org.garlefen.antiradar.ui.functions.PopupScreen.<anonymous>.<anonymous> (PopupScreen.kt:157)")
        }
        val companion = Modifier.Companion_2
        val padded = PaddingKt.padding_3ABfNKs(companion, DpConverter.toDp(largeSpacing))
        // The scroll state starts at 0 and is remembered, so its position survives recomposition
        // and long content in the popup can scroll.
        val scrollable = ScrollKt.verticalScroll(padded, ScrollKt.rememberScrollState(0, composer, 0, 1), true, null, false)
        val centerHorizontally = Alignment.Companion_2.centerHorizontally
        val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, centerHorizontally, composer, 48)
        val keyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
        val localMap = composer.currentCompositionLocalMap
        val materialized = ComposedModifierKt.materializeModifier(composer, scrollable)
        val nodeCompanion = ComposeUiNode.Companion_2
        val constructor = nodeCompanion.constructor
        // A missing applier is reported before any node work. A new layout node is created only
        // while inserting; otherwise the existing node is reused.
        if (composer.applier == null) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updater = Updater.constructor_impl(composer)
        val setKeyHash = ComposeNodeFactory.applyMeasurePolicy(nodeCompanion, updater, measurePolicy, updater, localMap)
        // The key hash is written on first insert or when the stored value differs, so unchanged
        // recompositions skip the write.
        if (updater.inserting || updater.rememberedValue() != keyHash) {
            ComposeGroupCreator.applyCompositeKeyHash(setKeyHash, keyHash, updater, keyHash)
        }
        val setModifier = nodeCompanion.setModifier
        Updater.set_impl_2(updater, materialized, setModifier)
        val titleValue = titleRef.element
        // titleRef.element must hold a non-null String here, or the cast throws.
        val title = titleValue as String
        val textColor = ColorResources_androidKt.colorResource(R.color.text_dark_gray, composer, 0)
        val theme = MaterialTheme
        val stable = MaterialTheme.stable
        val titleMedium = theme.getTypography(composer, stable).titleMedium
        val titleFontSize = theme.getTypography(composer, stable).titleMedium.fontSize
        // The line height is set to the font size, so a title that wraps uses tight lines. For
        // example, a 16sp font gets a 16sp line height.
        val titleStyle = titleMedium.copy(textAlign = TextAlign.Center, lineHeight = titleFontSize)
        val bold = FontWeight.Bold
        TextKt.Text__4IGK_g(title, null, textColor, 0L, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 196608, 0, 65498)
        SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, DpConverter.toDp(largeSpacing)), composer, 0)
        // Every startReplaceGroup is closed by its endReplaceGroup even when the branch is not
        // taken. This keeps the group structure the same whichever popupType is shown.
        composer.startReplaceGroup(1210316050)
        val str = popupType
        val isNoLicence = str == "no_licence"
        val vM = viewModel
        val action = onAction
        if (isNoLicence) {
            composer.startReplaceGroup(1210318679)
            val changeVM = composer.changedInstance(vM)
            val changeOn = composer.changed(action)
            val changed = changeVM or changeOn
            var remembered = composer.rememberedValue()
            // The click lambda is rebuilt only when the view model instance or action changed, or
            // when nothing is stored yet. Otherwise the same instance is passed to Button.
            if (changed || remembered === Composer.Companion_2.empty) {
                remembered = ClickAction(vM, action)
                composer.updateRememberedValue(remembered)
            }
            val noLicenceClick = remembered as Function0<Unit>
            composer.endReplaceGroup()
            val fullWidth = SizeKt.fillMaxWidth(companion, 1.0f)
            // "no_licence" gets this extra button above the two choice buttons that it shares with
            // the trial types.
            val noLicenceLabel = PopupButtonLabels.noLicenceLabel
            ButtonKt.Button(noLicenceClick, fullWidth, false, null, null, null, null, null, null, noLicenceLabel, composer, 805306416, 508)
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, DpConverter.toDp(largeSpacing)), composer, 0)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1210339122)
        val isTrial = str.equals("popup_trial")
        // The trial button is shown for popup_trial, popup_3mo, end_trial and moved, but not for
        // no_licence.
        if (isTrial || str == "popup_3mo" || str == "end_trial" || str == "moved") {
            composer.startReplaceGroup(1210347001)
            var remembered = composer.rememberedValue()
            // Nothing is compared here, so the lambda is created once for this slot and then
            // reused.
            if (remembered === Composer.Companion_2.empty) {
                remembered = ClickAction2(promoState, 0)
                composer.updateRememberedValue(remembered)
            }
            val trialClick = remembered as Function0<Unit>
            composer.endReplaceGroup()
            val fullWidth = SizeKt.fillMaxWidth(companion, 1.0f)
            val trialLabel = PopupButtonLabels.trialLabel
            ButtonKt.Button(trialClick, fullWidth, false, null, null, null, null, null, null, trialLabel, composer, 805306422, 508)
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, DpConverter.toDp(largeSpacing)), composer, 0)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1210400378)
        // These five types each get two choice buttons. The numbers 1 and 2 passed to ClickAction
        // tell the two apart, and 3 is used for the bottom button.
        if (str.equals("popup_trial") || str == "popup_3mo" || str == "no_licence" || str == "end_trial" || str == "moved") {
            composer.startReplaceGroup(1210409596)
            val firstChanged = composer.changed(action) or composer.changedInstance(vM)
            var firstRemembered = composer.rememberedValue()
            if (firstChanged || firstRemembered === Composer.Companion_2.empty) {
                firstRemembered = ClickAction(1, action, vM)
                composer.updateRememberedValue(firstRemembered)
            }
            val firstChoiceClick = firstRemembered as Function0<Unit>
            composer.endReplaceGroup()
            val firstWidth = SizeKt.fillMaxWidth(companion, 1.0f)
            val firstChoiceLabel = PopupButtonLabels.firstChoiceLabel
            ButtonKt.Button(firstChoiceClick, firstWidth, false, null, null, null, null, null, null, firstChoiceLabel, composer, 805306416, 508)
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, DpConverter.toDp(largeSpacing)), composer, 0)
            composer.startReplaceGroup(1210428120)
            val secondChanged = composer.changed(action) or composer.changedInstance(vM)
            var secondRemembered = composer.rememberedValue()
            if (secondChanged || secondRemembered === Composer.Companion_2.empty) {
                secondRemembered = ClickAction(2, action, vM)
                composer.updateRememberedValue(secondRemembered)
            }
            val secondChoiceClick = secondRemembered as Function0<Unit>
            composer.endReplaceGroup()
            val secondWidth = SizeKt.fillMaxWidth(companion, 1.0f)
            val secondChoiceLabel = PopupButtonLabels.secondChoiceLabel
            ButtonKt.Button(secondChoiceClick, secondWidth, false, null, null, null, null, null, null, secondChoiceLabel, composer, 805306416, 508)
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, DpConverter.toDp(largeSpacing)), composer, 0)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1210446417)
        val isPromo = str == "popup_promo"
        // Promo and speeding_value types show the editor instead of buttons, followed by the
        // smaller 8-unit gap.
        if (isPromo || str == "speeding_value") {
            EditPromo(str, vM, isEditing, composer, 0)
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, DpConverter.toDp(smallSpacing)), composer, 0)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1210455018)
        // An empty type shows no bottom button. Any non-empty type gets one, including values not
        // matched above.
        val isEmptyType = str.isEmpty()
        if (!isEmptyType) {
            composer.startReplaceGroup(1210457245)
            val changed = composer.changed(action) or composer.changedInstance(vM)
            var remembered = composer.rememberedValue()
            if (changed || remembered === Composer.Companion_2.empty) {
                remembered = ClickAction(3, action, vM)
                composer.updateRememberedValue(remembered)
            }
            val bottomClick = remembered as Function0<Unit>
            composer.endReplaceGroup()
            // Unlike the other buttons, this one is not stretched to full width; it only has 8
            // units of horizontal padding.
            val horizontalPadding = PaddingKt.padding_VpY3zN4(companion, DpConverter.toDp(smallSpacing), 0.0f)
            val bottomLabel = PopupButtonLabels.bottomLabel
            ButtonKt.Button(bottomClick, horizontalPadding, false, null, null, null, null, null, null, bottomLabel, composer, 805306368, 508)
        }
        // This closes the column node opened by startReusableNode. It also ends the trace event
        // when one was started.
        if (ComposeGroupCreator.endNodeAndCheckTrace(composer)) {
            ComposerKt.traceEventEnd()
        }
    }
}
