/*
 * Shows one popup chosen by the type string. The message, update and corner-selection types hand
 * off to other composables and return early. Every other type shows a licence or promo dialog
 * whose title text and buttons depend on the type. The buttons call view-model methods such as
 * activateLicenceTrial, enterPromo, buy and hidePopupScreen, together with the caller's onDismiss.
 * For the promo and speeding-value types, EditPromo gathers digits from a keypad into local state,
 * shows them through OvalTextFrame and passes them to processNumber on Enter.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import org.garlefen.antiradar.utils.MySettings
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber
import unnamed.MessageScreen

@Composable
fun PopupScreen(
    modifier: Modifier,
    viewModel: MainViewModel,
    isPortrait: Boolean,
    screenHeightSp: TextUnit,
    type: String,
    message: String,
    color: Int = R.color.text_dark_gray,
    onDismiss: () -> Unit
) {
    // Starts from the saved corner in MySettings.look and is kept across recompositions, so the
    // picker shows the new corner as soon as the callback stores it.
    var overlayCorner by remember { mutableStateOf(MySettings.look.overlayCorner) }
    // Set by the Buy button; the purchase itself runs at the end of the body, where the flag is
    // read and cleared.
    var buyPressed by remember { mutableStateOf(false) }

    Timber.d("PopupScreen - type=$type")

    // Display message
    if (type == MyConst.POPUP_MESSAGE) {
        MessageScreen(message, color) {
            viewModel.hidePopupScreen()
        }
        // Returning here keeps the licence dialog below from also being composed for this type.
        return
    }

    // Update screen
    if (type == MyConst.UPDATE_SCREEN) {
        UpdateScreen(viewModel, message, color) {
            viewModel.hidePopupScreen()
        }
        return
    }

    // Select overlay corner
    if (type == MyConst.POPUP_SELECT_CORNER) {
        CornerSelection(viewModel, screenHeightSp,
            overlayCorner,
            { new ->
                overlayCorner = new
                viewModel.processOverlayCorner(overlayCorner)
            }, {
                viewModel.hidePopupScreen()
            })
        return
    }

    //  Licence activation screen
    var text = ""
    if (type == MyConst.POPUP_PRO)
        text = stringResource(R.string.trial_pro)
    if (type == MyConst.POPUP_TRIAL)
        text = stringResource(R.string.trial_active)
    // POPUP_PRO and POPUP_TRIAL use separate ifs, while the chain from here on is an if/else, so
    // only one of these later branches sets the text.
    if (type == MyConst.POPUP_NO_LIC) {
        // Uses the trial length from the server config once it has loaded, otherwise 7; with
        // configSrv null the trial string is formatted with 7.
        val trialDays = if (MySettings.configSrv != null) MySettings.configSrv!!.trialDays else 7
        text = stringResource(R.string.trial, trialDays)
    } else if (type == MyConst.POPUP_END_TRIAL)
        text = stringResource(R.string.end_trial)
    else if (type == MyConst.POPUP_PROMO)
        text = stringResource(R.string.promo)
    else if (type == MyConst.POPUP_SPEEDING_VALUE)
        // Appends the current limit after a colon, so a speedingMax of 90 gives a title ending in
        // ": 90".
        text = stringResource(R.string.change_speeding_value2) + ": " + MySettings.speedingMax



            // Modal dialog window
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(dismissOnClickOutside = true)
            ) {
                val shape = RoundedCornerShape(16.dp)

                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp)
                        .clickable(
                            onClick = {}
                        ),
                    tonalElevation = 8.dp,
                    shape = shape
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = text,
                            style = MaterialTheme.typography.titleMedium.copy(
                                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                                textAlign = TextAlign.Center
                            ),
                            fontWeight = FontWeight.Bold
                        )

                        Spacer(Modifier.height(4.dp))

                        // The start-trial button activates the trial licence first and then calls
                        // the caller's onDismiss.
                        if (type == MyConst.POPUP_NO_LIC) {
                            Button(
                                onClick = {
                                    viewModel.activateLicenceTrial(MyConst.LICENCE_TRIAL)
                                    onDismiss()
                                },
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text(stringResource(R.string.btn_start_trial))
                            }
                            Spacer(Modifier.height(16.dp))
                        }

                        // Trial and ended-trial popups offer Buy; the button only raises
                        // buyPressed and does not call the view model directly.
                        if (type == MyConst.POPUP_TRIAL || type == MyConst.POPUP_END_TRIAL) {
                            Button(
                                onClick = { buyPressed = true },
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text(stringResource(R.string.btn_buy))
                            }
                            Spacer(Modifier.height(16.dp))

                            if (type == MyConst.POPUP_TRIAL || type == MyConst.POPUP_END_TRIAL) {
                                // onDismiss runs before enterPromo, so the caller's dismissal
                                // happens before the view model starts promo entry.
                                Button(
                                    onClick = {
                                        onDismiss()
                                        viewModel.enterPromo()
                                    },
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Text(stringResource(R.string.btn_enter_promo))
                                }
                                Spacer(Modifier.height(16.dp))
                            }
                        }

                        // Both types share the keypad editor, and type is passed along so
                        // processNumber can tell a promo code from a speeding value.
                        if (type == MyConst.POPUP_PROMO || type == MyConst.POPUP_SPEEDING_VALUE) {
                            EditPromo(
                                type, viewModel,
                                isPortrait, screenHeightSp
                            )
                            Spacer(Modifier.height(8.dp))
                        }

                        // Cancel appears for any non-empty type and calls both the caller's
                        // onDismiss and the view model's hidePopupScreen.
                        if (type.isNotEmpty())
                            Button(
                                onClick = {
                                    onDismiss()
                                    viewModel.hidePopupScreen()
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 8.dp)

                            ) {
                                Text(stringResource(R.string.btn_cancel))
                            }
                    }
                }
            }

    // After a Buy tap changes the flag, the next recomposition reaches this check; clearing the
    // flag before buy() stops later recompositions from calling it again.
    if (buyPressed) {
        buyPressed = false
        viewModel.buy()
    }
}

/**
 * Builds the entry field and keypad used by the promo and speeding-value popups.
 */
@Composable
fun EditPromo(
    type: String, viewModel: MainViewModel,
    isPortrait: Boolean, screenHeightSp: TextUnit
) {
    // Starts empty and is kept across recompositions while this composable stays on screen.
    var inputPromo by remember { mutableStateOf("") }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        OvalTextFrame(inputPromo)
        Spacer(Modifier.height(8.dp))
        NumericKeypad4x4(
            isPortrait = isPortrait,
            onKeyPress = { key ->
                when (key) {
                    is NumpadKey.Digit -> inputPromo += key.char
                    // Backspace on empty input does nothing, so dropLast is never applied to an
                    // empty string.
                    NumpadKey.Backspace ->
                        if (inputPromo.isNotEmpty()) {
                            inputPromo = inputPromo.dropLast(1)
                        }

                    NumpadKey.Enter -> {
                        // Sends the whole input, which may be empty, and the text is not cleared
                        // afterwards.
                        viewModel.processNumber(type, inputPromo)
                    }
                }
            }
        )
    }
}

/**
 * A 50 percent corner radius rounds both ends fully into a pill, and the background is clipped to
 * that shape.
 */
@Composable
fun OvalTextFrame(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(50))
            .border(1.dp, Color.Gray, RoundedCornerShape(50))
            .background(Color.LightGray.copy(alpha = 0.2f))
            .padding(horizontal = 16.dp, vertical = 8.dp),
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.Bold,
    )
}
