/*
 * Shows the main menu as a full-width dialog built from a list of menu actions, most of which only
 * set one remembered flag when tapped. Help and close act at once instead. On the recomposition
 * that follows, the flag checks below the dialog act on whichever flag is set. Some compose a
 * sub-menu that clears its own flag when dismissed. Others make a one-shot view model call and
 * reset the flag right away. The flags are local to this composable, so they start out false each
 * time it enters composition.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.garlefen.antiradar.R
import org.garlefen.antiradar.ui.activities.MessageActivity
import org.garlefen.antiradar.ui.functions.CameraMenu
import org.garlefen.antiradar.ui.functions.MenuOptions
import org.garlefen.antiradar.ui.functions.NightOptions
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber

@Composable
fun MenuMain(
    context: Context,
    viewModel: MainViewModel,
    onDismiss: () -> Unit,
) {
    // remember keeps each flag across recompositions, and writing one triggers the recomposition
    // that runs its matching block below.
    val showActivateMenu = remember { mutableStateOf(false) }
    val showCameraMenu = remember { mutableStateOf(false) }
    val showSpeedingLimit = remember { mutableStateOf(false) }
    val showCornerSelection = remember { mutableStateOf(false) }
    val showMessageScreen = remember { mutableStateOf(false) }
    val showRXTX = remember { mutableStateOf(false) }
    val showCountrySelection = remember { mutableStateOf(false) }
    val showSettings = remember { mutableStateOf(false) }
    val showAbout = remember { mutableStateOf(false) }
    val showNightOptions = remember { mutableStateOf(false) }

    val uriHandler = LocalUriHandler.current

    val menuItems = listOf(
        MenuAction(false, stringResource(R.string.activate_menu), R.drawable.baseline_attach_money_24) { showActivateMenu.value = true},
        MenuAction(true, stringResource(R.string.menu_camera), R.drawable.outline_video_camera_back_24) { showCameraMenu.value = true },
        MenuAction(true, stringResource(R.string.next_speeding_value), R.drawable.outline_edit_24) { showSpeedingLimit.value = true },
        MenuAction(true, stringResource(R.string.overlay_corner), R.drawable.outline_fit_screen_24) { showCornerSelection.value = true },
        MenuAction(true, stringResource(R.string.report_error), R.drawable.outline_email_24) { showMessageScreen.value = true },
        MenuAction(true, stringResource(R.string.country, countryNameFromIso2(AppState.look.country)),
            R.drawable.baseline_language_24) { showCountrySelection.value = true },
        MenuAction(true, stringResource(R.string.additional), R.drawable.baseline_checklist_rtl_24) { showSettings.value = true },
        MenuAction(true, stringResource(R.string.day_night), R.drawable.outline_mode_night_24) { showNightOptions.value = true },
        MenuAction(true, stringResource(R.string.help), R.drawable.outline_help_24) {
            // Help opens the terms page under the Logger2 site URL through the platform URI
            // handler, without setting any flag.
            uriHandler.openUri(Logger2.siteUrl + "/terms/")

        },
        MenuAction(true, stringResource(R.string.menu_about), R.drawable.baseline_info_outline_24) { showAbout.value = true },
        MenuAction(true, stringResource(R.string.close), R.drawable.outline_cancel_24) { onDismiss() },
    )
    // usePlatformDefaultWidth = false lets the menu content size itself instead of using the
    // platform's default dialog width. A click outside or a back press routes to onDismiss.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        MenuContent2(menuItems)
    }

    // Closes the main menu first, then leaves it to the view model to show the activation menu;
    // this flag is not reset in this block.
    if (showActivateMenu.value) {
        Timber.i("MenuMain - showActivate")
        onDismiss()
        viewModel.showActivateMenu()
    }

    // A sub-menu stays composed while its flag is true, and its dismiss callback clears the flag
    // to remove it.
    if (showCameraMenu.value) {
        CameraMenu(viewModel) {
            showCameraMenu.value = false
        }
    }

    // One-shot actions reset their flag in the same composition, so the view model call is not
    // repeated on the next recomposition.
    if (showSpeedingLimit.value) {
        viewModel.changeValueSpeeding()
        showSpeedingLimit.value = false
    }
    if (showCornerSelection.value) {
        viewModel.showCornerSelection()
        showCornerSelection.value = false
    }

    if (showAbout.value) {
        ScreenAbout{showAbout.value = false}
    }

    if (showSettings.value) {
        MenuOptions(viewModel = viewModel, onDismiss = { showSettings.value = false })
    }
    // MessageActivity is started only when the view model reports internet. Otherwise a warning is
    // logged and the no-internet notice is shown. The flag is cleared in both cases.
    if (showMessageScreen.value) {
        if (viewModel.isInternet()) {
            context.startActivity(
                Intent(context, MessageActivity::class.java)
            )
        }
        else {
            Timber.w("MenuMain - no internet")
            viewModel.showNoInternet()
        }
        showMessageScreen.value = false
    }
    if (showCountrySelection.value) {
        // With no server config the main menu is dismissed, yet the country list is still
        // requested from the view model.
        if (AppState.serverConfig == null) onDismiss()
        viewModel.openCountriesList()
        showCountrySelection.value = false
    }

    if (showNightOptions.value) {
        NightOptions(context, viewModel) { showNightOptions.value = false }
    }
}
