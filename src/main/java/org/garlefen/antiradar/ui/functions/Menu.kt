/*
 * Shows a dropdown list of actions built from label and icon pairs, each drawn as a clickable card
 * row. A tap on a row does one of three things: it raises one of five local flags that opens a
 * settings screen over the menu, it passes the row index to onActionSelected, or, for the final
 * row, it calls onDismiss. Rows whose index is at most MyConst.MENU_SPEEDING_SOUND also carry an
 * up-arrow button that reports the index to onButtonUp. The screens read current values from
 * MySettings.look and send changes through MainViewModel, and each one clears its own flag when
 * dismissed. Because MyConst constants are compared against list positions, reordering actions
 * changes which row opens which screen.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import org.garlefen.antiradar.utils.MySettings
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber
import unnamed.PercentageDialog

/**
 * Dropdown menu of actions
 * [onDismiss] - user clicked on the background outside the menu or on the last item
 */
@Composable
fun Menu(
    modifier: Modifier = Modifier,
    viewModel: MainViewModel,
    onActionSelected: (Int) -> Unit,
    onButtonUp: (Int) -> Unit,
    onDismiss: () -> Unit,
    actions: List<Pair<String, Int>> = listOf(
        Pair(stringResource(R.string.next_voice), R.drawable.outline_record_voice_over_24),
        Pair(stringResource(R.string.next_warning_sound) + " 1", R.drawable.outline_volume_up_24),
        Pair(stringResource(R.string.next_warning_sound) + " 2", R.drawable.outline_volume_up_24),
        Pair(stringResource(R.string.next_speeding_sound), R.drawable.outline_volume_up_24),
        Pair(stringResource(R.string.select_volume_voice), R.drawable.outline_volume_up_24),
        Pair(stringResource(R.string.select_volume_diff), R.drawable.outline_volume_up_24),
        Pair(stringResource(R.string.menu_audio), R.drawable.outline_volume_up_24),
        Pair(stringResource(R.string.additional), R.drawable.baseline_checklist_rtl_24),
        Pair(stringResource(R.string.menu_record), R.drawable.outline_mic_24),
        Pair(stringResource(R.string.close), R.drawable.outline_cancel_24)
    )
) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Starts true and is never set to false here, so the menu stays open for as long as Menu is
    // composed and closing is left to the caller through onDismiss.
    var expanded by remember { mutableStateOf(true)}
    var dismissJobKey by remember { mutableStateOf(0) }

    // show additional dialogs
    var showVolumeVoice by remember { mutableStateOf(false) }
    var showVolumeDiff by remember { mutableStateOf(false) }
    var showAudio by remember { mutableStateOf(false) }
    var showOptions by remember { mutableStateOf(false) }
    var showRecording by remember { mutableStateOf(false) }

    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    // Caps the menu height at 80 percent of the screen height, so a screen 800 dp tall gives a 640
    // dp limit and longer lists scroll inside the menu.
    val maxHeight = configuration.screenHeightDp.dp * 0.8f

    // The Box fills the screen and then wraps its content to the top end, which anchors the
    // dropdown near the top-right corner inside the given padding.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentSize(Alignment.TopEnd)
            .padding(start=10.dp, end=10.dp, top=16.dp, bottom=0.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // onDismissRequest is forwarded unchanged, so a tap outside the menu reaches the caller
        // the same way as choosing the last row.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = Modifier
                .heightIn(max = maxHeight)
                .background(
                    color = MaterialTheme.colorScheme.surface, // ✅ цвет фона меню
                    shape = RoundedCornerShape(12.dp)          // ✅ скругление углов
                )
        ) {
            // The position in actions is the only key used, both in the click checks below and as
            // the value passed to onActionSelected and onButtonUp.
            actions.forEachIndexed { index, data ->
                val (label, icon) = data
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = MaterialTheme.colorScheme.primaryContainer,
                    tonalElevation = 6.dp,
                    shadowElevation = 8.dp
                ) {
                    // The whole row is the click target, and its handler tests the dialog
                    // constants first, so a matching index opens its screen and never reaches
                    // onActionSelected.
                    Row(
                        modifier = Modifier
                            .padding(vertical = 16.dp)
                            .clickable(
                                onClick = {
                                    if(index == MyConst.MENU_VOLUME_VOICE)
                                        showVolumeVoice = true
                                    else if (index == MyConst.MENU_VOLUME_DIFF)
                                        showVolumeDiff = true
                                    else if (index == MyConst.MENU_AUDIO) {
                                        // Flags only change local state; the matching screen is
                                        // chosen further down on the next recomposition.
                                        showAudio = true
                                    } else if (index == MyConst.MENU_OPTIONS) {
                                        showOptions = true
                                    } else if (index == MyConst.MENU_RECORD) {
                                        showRecording = true
                                    } else {
                                        // Reached only when no dialog constant matched, and only
                                        // the final row is excluded from onActionSelected; with
                                        // the default ten actions lastIndex is 9, so only index 9
                                        // falls through to onDismiss.
                                        if (index < actions.lastIndex) {
                                            // The menu is not closed here, so the caller decides
                                            // whether a chosen action should also dismiss it.
                                            onActionSelected(index)
                                            dismissJobKey += 1
                                        } else { // last item, just close
                                            // Same callback the DropdownMenu uses for an outside
                                            // tap, so the final row and a tap outside the menu
                                            // behave alike.
                                            onDismiss()
                                        }
                                    }
                                },
                            )
                            .padding(horizontal = 12.dp), // Внутренние отступы текста от границ
                        horizontalArrangement = Arrangement.Start, // Выравнивание по левому краю
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Both icons carry a null contentDescription, so accessibility services
                        // read only the label text for the row.
                        Icon(
                            painter = painterResource(id = icon),
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                        Spacer(modifier = Modifier.width(16.dp))
                        Text(
                            text = label,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = MaterialTheme.colorScheme.onPrimaryContainer,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize
                        )
                        // The weighted spacer takes up the leftover width and pushes the trailing
                        // box to the row's right edge.
                        Spacer(Modifier.weight(1f))
                        // The 36 dp box is drawn on every row, button or not, so all rows keep the
                        // same trailing width and their labels line up.
                        Box(modifier = Modifier.size(36.dp), contentAlignment = Alignment.Center) {
                            // Only rows up to MENU_SPEEDING_SOUND get the up button, and it calls
                            // onButtonUp rather than onActionSelected, giving those rows a second,
                            // separate action.
                            if (index <= MyConst.MENU_SPEEDING_SOUND) {
                                IconButton(
                                    onClick = {
                                        onButtonUp(index)
                                        dismissJobKey += 1
                                    },
                                    modifier = Modifier
                                        .size(36.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.15f))
                                ) {
                                    Icon(
                                        painter = painterResource(R.drawable.outline_keyboard_double_arrow_up_24),
                                        contentDescription = null,
                                        tint = MaterialTheme.colorScheme.onPrimary
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // show dialog
        if (showVolumeVoice) {
            // The else-if chain shows at most one screen at a time; if several flags were true,
            // the earliest in this chain wins and the others wait until it is dismissed.
            PercentageDialog(
                viewModel = viewModel,
                title = stringResource(R.string.select_volume_voice),
                value = MySettings.look.volumeVoice,
                onDismiss = {  showVolumeVoice = false },
                onValueChange = { value -> viewModel.volumeVoiceSelected(value) },
                range = 0F..150F
            )
        } else if (showVolumeDiff) {
            // No range argument is passed here, so PercentageDialog uses its own default, unlike
            // the voice volume call above with 0F..150F.
            PercentageDialog(
                viewModel = viewModel,
                title = stringResource(R.string.select_volume_diff),
                value = MySettings.look.volumeDiff,
                onDismiss = {  showVolumeDiff = false },
                onValueChange = { value -> viewModel.volumeDiffSelected(value) }
            )
        } else if (showAudio) {
            // AudioScreen gets only the view model and a dismiss callback, so any audio changes it
            // makes go through MainViewModel rather than back through Menu.
            AudioScreen(
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxWidth(),
                viewModel = viewModel,
                onDismiss = { showAudio = false }
            )
        } else if (showOptions) {
            // The first argument is a plain Modifier, so MenuOptions gets no padding or sizing
            // from Menu.
            MenuOptions(
                Modifier,
                viewModel = viewModel,
                onDismiss = { showOptions = false }
            )
        } else if (showRecording) {
            // This call runs as part of composition, so the warning is logged again each time this
            // branch recomposes while showRecording is true.
            Timber.w("Menu - tap Record Video and Audio")
            // Clearing showRecording on dismiss removes ScreenRecord from composition and leaves
            // the menu visible again.
            ScreenRecord(viewModel = viewModel, onDismiss = { showRecording = false })
        }
    }
}
