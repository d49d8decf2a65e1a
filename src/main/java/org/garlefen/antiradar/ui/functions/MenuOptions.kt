/*
 * Shows a dropdown options menu of rows, each with an icon and a label. Three rows carry
 * checkboxes for settings, and one row closes the menu. The checkbox states start from
 * MySettings.look and are sent to MainViewModel on each toggle. What a row does depends on its
 * position in the actions list, matched against the MyConst.MENU2_* constants. So the list order
 * and those constants must stay in step.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import org.garlefen.antiradar.utils.MySettings
import org.garlefen.antiradar.viewmodel.MainViewModel

import timber.log.Timber

/**
 * The default actions are built with stringResource, which is valid here because default arguments
 * of a composable are evaluated during composition. A caller passing its own list must keep the
 * same positions, or clicks and checkboxes will attach to the wrong labels.
 */
@Composable
fun MenuOptions(
    modifier: Modifier = Modifier,
    viewModel: MainViewModel,
    onDismiss: () -> Unit,
    actions: List<Pair<String, Int>> = listOf(
        stringResource(R.string.say_no_cams) to R.drawable.outline_volume_up_24,
        stringResource(R.string.say_no_cams_every_N_km) to R.drawable.outline_volume_up_24,
        stringResource(R.string.show_video) to R.drawable.outline_ondemand_video_24,
        stringResource(R.string.close) to R.drawable.outline_cancel_24,
    )
) {
    Timber.d("MenuOptions")
    // This flag starts true and is never changed here, so the menu is open whenever this
    // composable is in the tree; closing is left to the caller through onDismiss.
    val expanded = remember { mutableStateOf(true) }
    // The menu may take at most 60% of the screen height
    val maxHeight = (LocalConfiguration.current.screenHeightDp.dp * 0.6f)

    // remember keeps these values across recompositions, so each one is read from MySettings only
    // when the menu enters composition. Later changes to the settings are not picked up while the
    // menu stays shown. sayNoCamsKm is seeded from MySettings.look.sayGpsM.
    var sayNoCams by remember { mutableStateOf(MySettings.look.sayNoCams) }
    var sayNoCamsKm by remember { mutableStateOf(MySettings.look.sayGpsM) }
    var showVideo by remember { mutableStateOf(MySettings.look.showVideo) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentSize(Alignment.TopStart)
            .padding(start = 10.dp, end = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // heightIn caps the menu at the 60% limit, so a long list scrolls instead of growing. The
        // offset moves the menu 50dp left and 50dp down from the anchor Box.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = onDismiss,
            modifier = Modifier
                .heightIn(max = maxHeight)
                .background(
                    MaterialTheme.colorScheme.surface,
                    shape = RoundedCornerShape(12.dp)
                ),
            offset = DpOffset((-50).dp, 50.dp)
        ) {
            // Each Pair is split into a label and a drawable resource id, and the index picks both
            // the click action and the trailing control.
            actions.forEachIndexed { index, (action, icon) ->
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = MaterialTheme.colorScheme.primaryContainer,
                    tonalElevation = 6.dp,
                    shadowElevation = 8.dp
                ) {
                    // Only the MENU2_CLOSE row reacts to a click on the whole row. On the other
                    // rows, a value changes only when the checkbox itself is tapped.
                    Row(
                        modifier = Modifier
                            .clickable(onClick = {
                                when (index) {
                                    MyConst.MENU2_CLOSE -> {
                                        onDismiss()
                                    }
                                }
                            })
                            .padding(horizontal = 12.dp, vertical = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon has no content description, so accessibility services read only
                        // the text label.
                        Icon(
                            painter = painterResource(icon),
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                        Spacer(Modifier.width(16.dp))
                        Text(
                            text = action,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = MaterialTheme.colorScheme.onPrimaryContainer,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize
                        )
                        // The weighted spacer takes the remaining width, pushing the checkbox box
                        // to the trailing edge.
                        Spacer(Modifier.weight(1f))
                        // The fixed 36dp box keeps every row the same height and alignment, even
                        // for rows where the else branch shows no checkbox.
                        Box(
                            modifier = Modifier.size(36.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            when (index) {
                                // The local flag is flipped and the new value it is passed to the
                                // view model. For example, from false a tap gives it = true, so
                                // sayNoCams becomes true and viewModel.sayNoCams(true) is called.
                                // Both values match only while the local state equals the checked
                                // value shown.
                                MyConst.MENU2_NO_CAMS -> {
                                    Checkbox(
                                        checked = sayNoCams,
                                        onCheckedChange = {
                                            sayNoCams = !sayNoCams
                                            viewModel.sayNoCams(it) },
                                        modifier = Modifier.padding(16.dp),
                                        enabled = true,
                                    )
                                }
                                MyConst.MENU2_NO_CAMS_KM -> {
                                    // The same toggle pattern as above, but the view model is
                                    // called before the local flip; both still end with the same
                                    // value.
                                    Checkbox(
                                        checked = sayNoCamsKm,
                                        onCheckedChange = {
                                            viewModel.sayNoCamsKm(it)
                                            sayNoCamsKm = !sayNoCamsKm },
                                        modifier = Modifier.padding(16.dp),
                                        enabled = true
                                    )
                                }
                                // The video option follows the same pattern: the view model gets
                                // the requested value, then the local flag is inverted so the
                                // checkbox redraws.
                                MyConst.MENU2_VIDEO -> {
                                    Checkbox(
                                        checked = showVideo,
                                        onCheckedChange = {
                                            viewModel.optionShowVideo(it)
                                            showVideo = !showVideo
                                        },
                                        modifier = Modifier.padding(16.dp),
                                        enabled = true
                                    )
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }
}
