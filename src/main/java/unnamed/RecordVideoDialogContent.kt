/*
 * Shows a scrollable dialog body with a fixed-size box and two round buttons below it. The box
 * shows video playback, a permission message, a camera-initialising message or a live camera
 * preview, depending on MutableState holders supplied by the caller. The record button either
 * stops a recording through cameraHandle or names a new cache file. The play button sets isBusy
 * and showPreview, which moves the box to its playback branch. The playback branch puts its
 * ExoPlayer in recorder, and the close button releases it and resets the shared flags before
 * calling onClose.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.camera.view.PreviewView
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Keeps no state of its own: every flag is read from and written to caller-owned MutableState, so
 * a change made by one control is seen by the others on the next recomposition. Holders typed Any?
 * are narrowed where they are used, with recorder cast as? ExoPlayer and timerState cast as?
 * CoroutineScope, while previewView is only checked for null.
 */
@Composable
private fun RecordVideoDialogContent(
    scrollState: ScrollState,
    spacing: Dp,
    previewWidth: Dp,
    previewHeight: Dp,
    onClose: () -> kotlin.Unit,
    cameraHandle: CameraHandle,
    isBusy: MutableState<Boolean>,
    videoFile: MutableState<java.io.File?>,
    recorder: MutableState<Any?>,
    isRecording: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    cameraAvailable: MutableState<Boolean>,
    showPreview: MutableState<Boolean>,
    previewView: MutableState<Any?>,
    showError: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    buttonSize: Dp,
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    context: android.content.Context,
    recordingJob: MutableState<Any?>,
    timerState: MutableState<Any?>,
    iconSize: Dp,
) {
    // The column scrolls vertically and wraps its width to its widest child, and spacing serves as
    // both the edge padding and the gap between children; with spacing 8.dp that gives an 8.dp
    // margin and 8.dp gaps.
    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .padding(spacing)
            .wrapContentWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Запись видео",
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )

        // The box keeps a fixed previewWidth by previewHeight size whatever branch is shown, so
        // the layout does not jump between states. clip comes after background, so the rounded
        // 8.dp corners also trim the camera or player view drawn inside.
        Box(
            modifier = Modifier
                .width(previewWidth)
                .height(previewHeight)
                .align(Alignment.CenterHorizontally)
                .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Branches are tried in order and the first true one wins. Playback needs isBusy and a
            // file, so it shows even when isRecording is false. The permission text shows next
            // whenever isRecording is false. The initialising text shows only when isRecording is
            // true and the camera is loading or unavailable. The live preview shows otherwise.
            when {
                isBusy.value && videoFile.value != null -> {
                    AndroidView(
                        factory = { ctx ->
                            PlayerView(ctx).apply {
                                // The factory runs when this AndroidView enters composition, so
                                // one player is built each time the branch is entered; keeping it
                                // in recorder lets the close button release it.
                                player = ExoPlayer.Builder(ctx).build().also { exoPlayer ->
                                    recorder.value = exoPlayer
                                    // If the file is null, no media item is set and the player
                                    // stays idle; play after prepare starts output once buffering
                                    // allows.
                                    videoFile.value?.let { file ->
                                        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
                                        exoPlayer.prepare()
                                        exoPlayer.play()
                                    }
                                }
                            }
                        },
                        modifier = Modifier.fillMaxWidth().fillMaxHeight()
                    )
                }

                !isRecording.value -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Требуется разрешение камеры",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }

                isLoading.value || !cameraAvailable.value -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The gap is twice the outer spacing, for example 16.dp when spacing is
                        // 8.dp, although this column holds a single text.
                        Column(
                            modifier = Modifier.wrapContentWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(spacing * 2)
                        ) {
                            Text(
                                text = "Инициализация камеры...",
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                }

                else -> {
                    // The new PreviewView is stored in previewView before initialize runs, and
                    // initialize receives the state holders, not the view. The record button's
                    // start path only names a file while previewView is non-null, so it does
                    // nothing until this branch has been shown.
                    AndroidView(
                        factory = { ctx ->
                            PreviewView(ctx).also { view ->
                                previewView.value = view
                                cameraHandle.initialize(
                                    previewView,
                                    showPreview
                                )
                            }
                        },
                        modifier = Modifier.fillMaxWidth().fillMaxHeight()
                    )

                    // The banner sits over the top of the live preview, and a null errorMessage
                    // shows as empty text. With spacing 8.dp the outer padding is 4.dp and the
                    // text padding is 4.dp horizontally and 2.dp vertically.
                    if (showError.value) {
                        Surface(
                            shape = RoundedCornerShape(4.dp),
                            color = MaterialTheme.colorScheme.errorContainer,
                            modifier = Modifier
                                .align(Alignment.TopCenter)
                                .padding(spacing * 0.5f)
                        ) {
                            Text(
                                text = errorMessage.value ?: "",
                                style = MaterialTheme.typography.labelMedium,
                                color = MaterialTheme.colorScheme.onErrorContainer,
                                modifier = Modifier.padding(
                                    horizontal = spacing * 0.5f,
                                    vertical = spacing * 0.25f
                                )
                            )
                        }
                    }
                }
            }
        }


        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // The fill and ring switch to the error colours while showError is true, and stay
                // that way until a press of this button clears the flag.
                Box(
                    modifier = Modifier
                        .size(buttonSize)
                        .clip(CircleShape)
                        .background(
                            if (showError.value) MaterialTheme.colorScheme.errorContainer
                            else MaterialTheme.colorScheme.primaryContainer
                        )
                        .border(
                            2.dp,
                            if (showError.value) MaterialTheme.colorScheme.error
                            else MaterialTheme.colorScheme.primary,
                            CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Presses are handled in a coroutine launched in the caller's coroutineScope.
                    // The button is enabled only when isRecording and cameraAvailable are true and
                    // isBusy is false, so it is disabled while playback is requested.
                    IconButton(
                        onClick = {
                            coroutineScope.launch {
                                // Clearing the error first restores the normal colours and also
                                // re-enables the play button when a file exists, because that
                                // button's enabled check needs showError to be false.
                                if (showError.value) {
                                    showError.value = false
                                }
                                // A non-null recordingJob selects the stop path. The timer cast
                                // uses as?, so a value of another type is skipped and nothing is
                                // cancelled.
                                if (recordingJob.value != null) {
                                    // Stopping comes first, then the timer is cancelled, then
                                    // recordingJob is cleared, so the label below changes only
                                    // after stopRecording returns.
                                    cameraHandle.stopRecording(
                                        isBusy, recorder
                                    )
                                    (timerState.value as? CoroutineScope)?.cancel()
                                    recordingJob.value = null
                                } else {
                                    // On the start path the file name comes from the current
                                    // millisecond count, so a count of 1000 gives video_1000.mp4
                                    // in cacheDir. The file is only named here. The non-null
                                    // videoFile enables the play button.
                                    previewView.value?.let {
                                        videoFile.value = File(
                                            context.cacheDir,
                                            "video_${System.currentTimeMillis()}.mp4"
                                        )
                                    }
                                }
                            }
                        },
                        enabled = isRecording.value && !isBusy.value && cameraAvailable.value,
                        modifier = Modifier.size(buttonSize).padding(8.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Share,
                            contentDescription = "Запись",
                            modifier = Modifier.size(iconSize),
                            tint = if (showError.value) MaterialTheme.colorScheme.error
                            else MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    }
                }
                // With spacing 8.dp this leaves 4.dp between the round button and its label.
                Spacer(modifier = Modifier.height(spacing * 0.5f))
                // The label follows whether a recording job is set.
                Text(
                    text = if (recordingJob.value != null) "Stop" else "Запись",
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // The button takes secondary colours once videoFile is set; until then it has a
                // surfaceVariant fill and a transparent ring.
                Box(
                    modifier = Modifier
                        .size(buttonSize)
                        .clip(CircleShape)
                        .background(
                            if (videoFile.value != null) MaterialTheme.colorScheme.secondaryContainer
                            else MaterialTheme.colorScheme.surfaceVariant
                        )
                        .border(
                            2.dp,
                            if (videoFile.value != null) MaterialTheme.colorScheme.secondary
                            else Color.Transparent,
                            CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Setting isBusy while videoFile is non-null switches the box to the playback
                    // branch and disables the record button, whose enabled check needs isBusy to
                    // be false. The close button sets isBusy back to false.
                    IconButton(
                        onClick = {
                            isBusy.value = true
                            showPreview.value = true
                        },
                        enabled = videoFile.value != null && !showError.value,
                        modifier = Modifier.size(buttonSize).padding(8.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.PlayArrow,
                            contentDescription = "Просмотр",
                            modifier = Modifier.size(iconSize),
                            tint = if (videoFile.value != null) MaterialTheme.colorScheme.onSecondaryContainer
                            else MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
                // This uses the same half-spacing gap as the record column, so both labels line up
                // under buttons of equal size.
                Spacer(modifier = Modifier.height(spacing * 0.5f))
                Text(
                    text = "Просмотр",
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
        }

        // recordingJob, recorder, showPreview and isBusy are cleared before onClose is called, and
        // a player held in recorder is released. videoFile keeps its value.
        Button(
            onClick = {
                recordingJob.value = null
                (recorder.value as? ExoPlayer)?.release()
                recorder.value = null
                isBusy.value = false
                showPreview.value = false
                onClose()
            },
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {
            Text(text = "Закрыть")
        }
    }
}
