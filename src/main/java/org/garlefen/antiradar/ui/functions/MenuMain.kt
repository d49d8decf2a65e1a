/*
 * Shows the main overflow menu as a dropdown of nine MenuAction rows and turns each row click into
 * a follow-up action. Every click lambda only sets a remembered flag. After the dropdown is laid
 * out, the flags are read in the same composition. A set flag either triggers a MainViewModel
 * call, starts MessageActivity, or keeps a nested dialog composable on screen. Flags for one-shot
 * actions are cleared right after the call, while dialog flags are cleared by the dialog's own
 * dismiss callback.
 */
package org.garlefen.antiradar.ui.functions

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.R
import org.garlefen.antiradar.ui.activities.MessageActivity
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber
import unnamed.MenuAction
import unnamed.MenuItemRow
import unnamed.ScreenAbout

@Composable
fun MenuMain(
    context: Context,
    model: MainViewModel,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit
) {
    // expanded starts true and is not written anywhere here, so the dropdown stays open for as
    // long as the caller keeps MenuMain in composition.
    var expanded by remember { mutableStateOf(true) }
    var showActivateMenu by remember { mutableStateOf(false) }
    var showCameraMenu by remember { mutableStateOf(false) }
    var changeSpeedingValue by remember { mutableStateOf(false) }
    var showAng by remember { mutableStateOf(false) }
    var call by remember { mutableStateOf(false) }
    var showDayNightMoore by remember { mutableStateOf(false) }
    var showHelp by remember { mutableStateOf(false) }
    var showAbout by remember { mutableStateOf(false) }

    // These lambdas are remembered without keys because they only write the local state above, so
    // the same instances are passed into MenuAction on each recomposition.
    val onActivateClick = remember { { showActivateMenu = true } }
    val onCameraClick = remember { { showCameraMenu = true } }
    val onSpeedingClick = remember { { changeSpeedingValue = true } }
    val onOverlayClick = remember {
        {
            Timber.d("showCornerSelection = true")
            showAng = true
        }
    }
    val onReportClick = remember { { call = true } }
    val onDayNightClick = remember { { showDayNightMoore = true } }
    val onHelpClick = remember { { showHelp = true } }
    val onAboutClick = remember { { showAbout = true } }
    // Keyed on onDismiss so that a new lambda is built when the caller passes a different dismiss
    // callback, instead of keeping the first one.
    val onCloseClick = remember(onDismiss) { { onDismiss() } }

    // The order of this list is the order of rows in the menu; only the trial entry has forPro set
    // to false.
    val options = listOf(
        MenuAction(
            forPro = false,
            title = stringResource(R.string.activate_trial),
            iconRes = R.drawable.baseline_attach_money_24,
            onClick = onActivateClick
        ),
        MenuAction(
            forPro = true,
            title = stringResource(R.string.menu_camera),
            iconRes = R.drawable.outline_video_camera_back_24,
            onClick = onCameraClick
        ),
        MenuAction(
            forPro = true,
            title = stringResource(R.string.next_speeding_value),
            iconRes = R.drawable.outline_edit_24,
            onClick = onSpeedingClick
        ),
        MenuAction(
            forPro = true,
            title = stringResource(R.string.overlay_corner),
            iconRes = R.drawable.outline_fit_screen_24,
            onClick = onOverlayClick
        ),
        MenuAction(
            forPro = true,
            title = stringResource(R.string.report_error),
            iconRes = R.drawable.outline_email_24,
            onClick = onReportClick
        ),
        MenuAction(
            forPro = true,
            title = stringResource(R.string.day_night),
            iconRes = R.drawable.outline_mode_night_24,
            onClick = onDayNightClick
        ),
        MenuAction(
            forPro = true,
            title = stringResource(R.string.help),
            iconRes = R.drawable.outline_help_24,
            onClick = onHelpClick
        ),
        MenuAction(
            forPro = true,
            title = stringResource(R.string.menu_about),
            iconRes = R.drawable.baseline_info_outline_24,
            onClick = onAboutClick
        ),
        MenuAction(
            forPro = true,
            title = stringResource(R.string.close),
            iconRes = R.drawable.outline_cancel_24,
            onClick = onCloseClick
        )
    )


    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    // Caps the menu at 80% of the screen height, for example 800dp becomes 640dp, so a long list
    // scrolls inside the dropdown instead of filling the screen.
    val maxHeightAllowed = screenHeight * 0.8f
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .padding(start = 10.dp, end = 10.dp)
    ) {
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = Modifier
                .heightIn(max = maxHeightAllowed)
                .padding(start = 10.dp, end = 10.dp)
                .background(
                    MaterialTheme.colorScheme.surface,
                    RoundedCornerShape(12.dp)
                )
        ) {
            // Each option is wrapped in its own rounded, elevated Surface, giving a separate card
            // per row inside the menu.
            options.forEach { option ->
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = MaterialTheme.colorScheme.primaryContainer,
                    tonalElevation = 6.dp,
                    shadowElevation = 8.dp
                ) {
                    MenuItemRow(option)
                }
            }
        }
    }

    // onDismiss is called before the model is asked to show the activation menu, so the caller can
    // remove this menu first.
    if (showActivateMenu) {
        Timber.d("MenuMain - showActivate")
        onDismiss()
        model.showActivateMenu()
    }
    if (showCameraMenu) {
        CameraMenu(model) { showCameraMenu = false }
    }
    // Clearing the flag straight after the call keeps the call from being repeated on later
    // recompositions; writing the state schedules one more pass in which this block is skipped.
    if (changeSpeedingValue) {
        model.changeValueSpeeding()
        changeSpeedingValue = false
    }
    if (showAng) {
        model.showCornerSelection()
        showAng = false
    }
    if (showAbout) {
        ScreenAbout { showAbout = false }
    }
    // Starts MessageActivity with the given context only when model.isInternet() reports a
    // connection; otherwise the model shows its no-internet notice. The flag is reset in both
    // cases.
    if (call) {
        if (model.isInternet()) {
            val intent = Intent(context, MessageActivity::class.java)
            context.startActivity(intent)
        } else {
            model.showNoInternet()
        }
        call = false
    }
    // Dialog-style screens stay composed while their flag is true and clear it through the lambda
    // they receive.
    if (showHelp) {
        ScreenHelp { showHelp = false }
    }
    if (showDayNightMoore) {
        NightOptions(context, model) { showDayNightMoore = false }
    }

}
