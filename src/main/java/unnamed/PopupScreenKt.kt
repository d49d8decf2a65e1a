/*
 * Builds the app's popup dialogs in Compose. PopupScreen routes on the type string: four types
 * hand off to their own screens and return at once. The rest get a title from string resources and
 * are drawn inside a Dialog by PopupContentLambda. A purchase request from that content sets a
 * remembered flag; on the next recomposition PopupScreen clears it, finds the hosting Activity and
 * passes it to viewModel.buy. EditPromo pairs an OvalTextFrame showing the typed promo text with a
 * numeric keypad whose keys go to viewModel.onPromoKey.
 */
package unnamed

import timber.log.Timber
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import org.garlefen.antiradar.ui.functions.CornerSelection
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.garlefen.antiradar.R
import org.garlefen.antiradar.ui.functions.NumericKeypad4x4
import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun PopupScreen(
    modifier: Modifier = Modifier,
    viewModel: MainViewModel,
    isDark: Boolean,
    id: TextUnit,
    type: String,
    message: String,
    color: Int = R.color.text_dark_gray,
    onDismiss: () -> Unit
) {
    // The initial AppState value is captured once by remember, so later AppState changes do not
    // reset it; only the CornerSelection callback below updates it.
    var cornerValue by remember { mutableStateOf(AppState.look.overlayCorner) }

    var shouldOpenBuyPopup by remember { mutableStateOf(false) }

    Timber.d("PopupScreen - type=$type")
    // These types draw their own screens and return early, so the title and Dialog below are never
    // built for them. Only POPUP_COUNTRY is handed onDismiss; the others close through
    // viewModel.hidePopupScreen().
    when (type) {
        "POPUP_COUNTRY" -> {
            ScreenCountries(
                viewModel,
                onDismiss
            )
            return
        }
        "message" -> {
            MessageScreen(
                message,
                color,
                onExit = { viewModel.hidePopupScreen() }
            )
            return
        }
        "UPDATE_SCREEN" -> {
            ScreenUpdate(
                viewModel,
                message,
                color,
                { viewModel.hidePopupScreen() }
            )
            return
        }

        "select_corner" -> {
            CornerSelection(
                viewModel,
                id,
                cornerValue,
                { value ->
                    viewModel.processOverlayCorner(value)
                    // Setting the local state after notifying the view model makes CornerSelection
                    // recompose with the newly chosen corner straight away.
                    cornerValue = value
                },
                { viewModel.hidePopupScreen() }
            )
            return
        }
    }

    // Types not listed get an empty title but still open the Dialog. For "no_licence", a null
    // serverConfig falls back to 5 trial days and a price of 0.
    val messageTitle = when (type) {
        "POPUP_PRO" -> stringResource(R.string.trial_pro)
        "popup_trial" -> stringResource(R.string.trial_active)
        "popup_3mo" -> stringResource(R.string.active_3mo)
        "no_licence" -> stringResource(
            R.string.trial_ru,
            AppState.serverConfig?.trialDays ?: 5,
            AppState.serverConfig?.price ?: 0
        )
        "end_trial" -> stringResource(R.string.end_trial)
        "moved" -> stringResource(R.string.lic_moved)
        "popup_promo" -> stringResource(R.string.promo)
        "speeding_value" -> stringResource(R.string.change_speeding_value2) + ": ${AppState.speedLimit}"
        else -> ""
    }
    // Outside taps and back presses reach the empty onDismissRequest lambda, so the dialog stays
    // open until its content calls onDismiss or the view model hides it.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnClickOutside = true
        )
    ) {

        // PopupContentLambda returns a composable lambda, and the trailing () invokes it as the
        // Dialog's content. The purchase callback only stores a flag, so buy runs outside the
        // Dialog on the next recomposition.
        PopupContentLambda(
            messageTitle,
            type,
            viewModel,
            onDismiss,
            isDark,
            { purchased ->
                shouldOpenBuyPopup = purchased
            }
        )()
    }

    if (shouldOpenBuyPopup) {
        // The flag is reset before buying so that a further recomposition does not start a second
        // purchase.
        shouldOpenBuyPopup = false
        // Unwrap the context until the hosting Activity is found
        var context: Context = LocalContext.current
        var activity: Activity? = null
        while (context is ContextWrapper) {
            if (context is Activity) {
                activity = context
                break
            }
            context = context.baseContext
        }
        // If the wrapper chain ends without reaching an Activity, activity is still null when it
        // is passed here.
        viewModel.buy(activity)
    }
}

@Composable
fun EditPromo(type: String, viewModel: MainViewModel, isDark: Boolean) {
    // The MutableState holder itself is handed to onPromoKey, so the view model can edit the text
    // that OvalTextFrame redraws.
    val promo = remember { mutableStateOf("") }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        OvalTextFrame(
            text = promo.value
        )
        Spacer(modifier = Modifier.height(8.dp))
        NumericKeypad4x4(
            isPortrait = isDark,
            onKeyPress = { key ->
                viewModel.onPromoKey(key, promo, type)
            },
        )
    }
}

@Composable
fun OvalTextFrame(
    text: String
) {
    val textStyle = MaterialTheme.typography.titleLarge
    val borderWidth = 1.dp

    // RoundedCornerShape(50) is a 50 percent corner radius, which gives pill-shaped ends. Clipping
    // before the border and background keeps the tinted fill inside that shape. Padding comes
    // last, so it insets the text within the frame rather than the frame itself.
    Text(
        text = text,

        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(50))
            .border(
                width = borderWidth,
                color = Color.Gray,
                shape = RoundedCornerShape(50)
            )
            .background(Color.LightGray.copy(alpha = 0.2f))
            .padding(
                horizontal = 16.dp,
                vertical = 8.dp
            ),
        style = textStyle,
        fontWeight = FontWeight.Bold
    )
}
