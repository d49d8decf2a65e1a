/*
 * Shows a dropdown of camera types whose checkboxes mirror and update the view model's
 * selected-camera list. Labels are matched to cameras by position: row i reads selectedCameras[i]
 * from the collected state. Checkbox changes go back through updateCameraSelection as a copy of
 * that camera, and the new state then recomposes the rows. Rows past the end of the camera list
 * get no checkbox and call onDismiss when tapped.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.hilt.navigation.compose.hiltViewModel
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.MyCamera
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber

@Composable
fun CameraMenu(model: MainViewModel = hiltViewModel(), onDismiss: () -> Unit) {
    // Nothing in this function sets this to false, so closing goes only through onDismiss.
    var expanded by remember { mutableStateOf(true) }
    // Reads of checked.value below, including inside click lambdas, see the latest collected state
    // at the time they run.
    val checked = model.selectedCamsState.collectAsState()
    // The order must match selectedCameras, because row i is paired with the camera at index i.
    // Close is last, so it is a dismiss row whenever the camera list has no fifth entry.
    val camList = listOf(
        stringResource(id = R.string.cam_speed),
        stringResource(id = R.string.cam_complex),
        stringResource(id = R.string.cam_dummy),
        stringResource(id = R.string.cam_video),
        stringResource(id = R.string.close)
    )
    val configuration = LocalConfiguration.current
    // Three quarters of the screen width, for example 300dp on a 400dp-wide screen.
    val width = 3 * configuration.screenWidthDp.dp / 4
    val height = configuration.screenHeightDp.dp * 0.6f
    // The height is split into size + 1 slices. On an 800dp screen that is 480dp shared by five
    // labels, giving 80dp rows and one spare slice under the heightIn cap.
    val titleY = height / (camList.size + 1)

    Box(modifier = Modifier
        .fillMaxHeight()
        .padding(start = 20.dp)
    ) {
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = Modifier
                .width(width)
                .heightIn(max = height)
                .background(MaterialTheme.colorScheme.surface, shape = RoundedCornerShape(12.dp))
        ) {
            // Only the index is used, because it also selects the camera and the label.
            camList.forEachIndexed { i, _ ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(titleY)
                ) {
                    var myCamera: MyCamera? = null
                    // The bound check leaves labels without a camera as null instead of indexing
                    // past the list.
                    if (i < checked.value.selectedCameras.size)
                        myCamera = checked.value.selectedCameras[i]
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        shape = RoundedCornerShape(10.dp),
                        color = MaterialTheme.colorScheme.primaryContainer,
                        tonalElevation = 6.dp,
                        shadowElevation = 8.dp
                    ) {
                        Row(modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .padding(horizontal = 12.dp)
                            .clickable {
                                // Camera rows ignore the row click and change only through their
                                // checkbox; rows without a camera close the menu.
                                if (i >= checked.value.selectedCameras.size) {
                                    onDismiss()
                                }
                            }, verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                modifier = Modifier.align(Alignment.CenterVertically),
                                text = camList[i],
                                color = MaterialTheme.colorScheme.onPrimaryContainer,
                                fontSize = MaterialTheme.typography.bodyMedium.fontSize
                            )
                            // The spacer pushes the checkbox to the row's right edge.
                            Spacer(modifier = Modifier.weight(1f))
                            // Only rows backed by a selectable camera get a checkbox
                            if (i < checked.value.selectedCameras.size) {
                                // The !! relies on the same index bound tested above, so myCamera
                                // was set. With enabled = i > 2, indices 0 to 2 show their state
                                // but cannot be toggled.
                                Checkbox(
                                    checked = myCamera!!.checked,
                                    onCheckedChange = { checked1: Boolean ->
                                        Timber.d("Camera option '${camList[i]}' changed to $checked1")
                                        model.updateCameraSelection(i, myCamera.copy(checked = checked1))

                                    },
                                    enabled = i > 2,
                                    modifier = Modifier.padding(end = 6.dp)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
