/*
 * Compose UI for the body of a popup. The popupType string decides which buttons appear between
 * the centered title and a bottom button. Most clicks call onAction and then a MainViewModel
 * method, except that the trial button calls the view model first and the buy button calls only
 * onBuy. popup_promo and speeding_value show an EditPromo editor in place of the choice buttons.
 * An empty popupType shows only the title.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * Scrollable column of the popup: a title, buttons that depend on [popupType]
 * and a bottom button shown for any non-empty type.
 */
class PopupScreenContent(
    @JvmField val title: String,
    @JvmField val popupType: String,
    @JvmField val viewModel: MainViewModel,
    @JvmField val onAction: () -> Unit,
    @JvmField val isEditing: Boolean,
    @JvmField val onBuy: (Boolean) -> Unit
) {

    /**
     * This is composable, so it must be called during composition. The fields are read again on
     * every recomposition.
     */
    @Composable
    operator fun invoke() {
        val smallSpacing = 8
        val largeSpacing = 16
        Column(
            modifier = Modifier
                .padding(largeSpacing.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val titleMedium = MaterialTheme.typography.titleMedium
            // The line height is set equal to the font size, which keeps a wrapped title's lines
            // tightly spaced.
            val titleStyle = titleMedium.copy(textAlign = TextAlign.Center, lineHeight = titleMedium.fontSize)
            Text(
                text = title,
                color = colorResource(R.color.text_dark_gray),
                fontWeight = FontWeight.Bold,
                style = titleStyle
            )
            Spacer(Modifier.height(largeSpacing.dp))
            val str = popupType
            val vM = viewModel
            val action = onAction
            // "no_licence" gets this extra button above the two choice buttons that it shares with
            // the trial types. The click lambda is rebuilt only when the view model instance or
            // action changed.
            if (str == "no_licence") {
                val noLicenceClick = remember(vM, action) {
                    {
                        // The trial is activated before onAction runs, which is the reverse of the
                        // order the other buttons use.
                        vM.activateLicenceTrial(MyConst.LICENCE_TRIAL)
                        action()
                    }
                }
                Button(noLicenceClick, Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.btn_start_trial))
                }
                Spacer(Modifier.height(largeSpacing.dp))
            }
            // The buy button is shown for popup_trial, popup_3mo, end_trial and moved, but not for
            // no_licence. Nothing is compared here, so the lambda is created once and then reused.
            if (str == "popup_trial" || str == "popup_3mo" || str == "end_trial" || str == "moved") {
                // This passes true to onBuy and never calls onAction.
                val trialClick = remember { { onBuy(true) } }
                Button(trialClick, Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.btn_buy))
                }
                Spacer(Modifier.height(largeSpacing.dp))
            }
            // These five types each get two choice buttons: the promo code and the licence
            // activation.
            if (str == "popup_trial" || str == "popup_3mo" || str == "no_licence" || str == "end_trial" || str == "moved") {
                // onAction runs first, then enterPromo. The activate button below keeps the same
                // order.
                val firstChoiceClick = remember(action, vM) {
                    {
                        action()
                        vM.enterPromo()
                    }
                }
                Button(firstChoiceClick, Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.btn_enter_promo))
                }
                Spacer(Modifier.height(largeSpacing.dp))
                val secondChoiceClick = remember(action, vM) {
                    {
                        action()
                        vM.showActivateMenu()
                    }
                }
                Button(secondChoiceClick, Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.activate_trial))
                }
                Spacer(Modifier.height(largeSpacing.dp))
            }
            if (str == "popup_promo" || str == "speeding_value") {
                // isEditing is passed straight to the editor, and only a small gap follows before
                // the bottom button.
                EditPromo(str, vM, isEditing)
                Spacer(Modifier.height(smallSpacing.dp))
            }
            // Example: popup_trial shows buy, promo, activate and cancel. no_licence shows start
            // trial, promo, activate and cancel. Any other non-empty type shows only cancel below
            // the title.
            if (str.isNotEmpty()) {
                val bottomClick = remember(action, vM) {
                    {
                        action()
                        vM.hidePopupScreen()
                    }
                }
                // Unlike the other buttons, this one is not full width and only has 8 dp of
                // horizontal padding.
                Button(bottomClick, Modifier.padding(horizontal = smallSpacing.dp)) {
                    Text(stringResource(R.string.btn_cancel))
                }
            }
        }
    }
}
