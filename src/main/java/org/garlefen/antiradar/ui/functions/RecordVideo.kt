/*
 * Shows a dialog that records a short clip from the back camera and plays the saved clip back,
 * both inside one fixed-size preview box. RecordVideo draws an empty surface for about 50 ms and
 * then swaps in RecordVideoDialogContent. That composable keeps all permission, camera, recording
 * and player state in remembered mutable state objects, which its effects and click handlers
 * share. Permission gates camera start. Camera start fills the provider and capture holders that
 * setupCamera binds when the preview view is built. The playback and recording flags decide what
 * the box shows and which buttons are enabled. getVideoFile gives the single fixed clip path that
 * is checked when the dialog opens.
 */
package org.garlefen.antiradar.ui.functions

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.utils.MySettings
import timber.log.Timber
import unnamed.PermissionChecker

@Composable
fun RecordVideo(onDismiss: () -> Unit) {
    // Starts true so that the first composition inside the Dialog draws only an empty surface; the
    // effect below clears it.
    val isInitialRender = remember { mutableStateOf(true) }

    LaunchedEffect(Unit) {
        // Keyed on Unit, so it runs once each time this composable enters composition; the state
        // change after the delay recomposes the dialog with its full content.
        delay(50)
        isInitialRender.value = false
    }

    Dialog(
        onDismissRequest = onDismiss
    ) {
        // The placeholder uses the same shape, colour and elevation as the real content surface,
        // so only the contents change when the flag drops.
        if (isInitialRender.value) {
            Surface(
                modifier = Modifier.wrapContentWidth().wrapContentHeight(),
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.surface,
                tonalElevation = 6.dp
            ) {
                // Пустое содержимое на первом кадре
            }
        } else {
            RecordVideoDialogContent(onDismiss)
        }
    }
}

@Composable
private fun RecordVideoDialogContent(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()

    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp

    // Every size comes from screen height: on a screen 800 dp high the preview is 400 dp high and
    // 300 dp wide, buttons are 64 dp, icons 32 dp and padding 12 dp.
    val previewHeight = screenHeight * 0.5f // Высота окна предпросмотра
    val previewWidth = previewHeight * 0.75f // Ширина окна (4:3)
    val buttonSize = screenHeight * 0.08f
    val iconSize = buttonSize * 0.5f
    val padding = screenHeight * 0.015f

    // Read once on first composition; after that only the permission launcher's result callback
    // changes it.
    val hasCameraPermission = remember { mutableStateOf(PermissionChecker.hasCameraPermission(context)) }
    val isRecording = remember { mutableStateOf(false) }
    // Seconds left in the current recording; the countdown effect resets it to 5 each time
    // recording starts.
    val recordingTimeLeft = remember { mutableStateOf(5) }
    // The capture and provider holders are handed to CameraInitializer and read when the preview
    // view is built, so they stay null until camera start has filled them.
    val videoCapture = remember { mutableStateOf<VideoCapture<Recorder>?>(null) }
    val recording = remember { mutableStateOf<Recording?>(null) }
    val cameraProvider = remember { mutableStateOf<ProcessCameraProvider?>(null) }
    val videoFile = remember { mutableStateOf<File?>(null) }
    val isPlayingVideo = remember { mutableStateOf(false) }
    val exoPlayer = remember { mutableStateOf<ExoPlayer?>(null) }
    // This is a key of the camera-start effect, so a change of its value reruns that effect;
    // setting it to true while it is already true does not.
    val reinitializeCamera = remember { mutableStateOf(false) }
    // Starts true so that, with permission already held, the box shows the initialising text
    // instead of an empty preview.
    val isCameraInitializing = remember { mutableStateOf(true) }
    // The camera-start effect runs its start branch only while this is false, and the preview view
    // is shown only while it is true.
    val isCameraStreamActive = remember { mutableStateOf(false) }

    // All requested permissions must be granted; one denial keeps the camera disabled. An empty
    // result map, as delivered when the request is cancelled, counts as denied.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { permissions ->
            hasCameraPermission.value = permissions.isNotEmpty() && permissions.all { it.value }
            if (hasCameraPermission.value) {
                Timber.d("Camera permission granted")
            } else {
                Timber.w("Camera permission denied")
            }
        }
    )

    // Проверяем существование файла при запуске
    LaunchedEffect(Unit) {
        // The path is fixed, so a clip saved in an earlier session enables the view button as soon
        // as the dialog opens.
        val existingFile = getVideoFile(context)
        if (existingFile.exists()) {
            videoFile.value = existingFile
            Timber.d("Found existing video file: ${existingFile.absolutePath}")
        }
        // Without permission, the initialising flag is cleared and the system request is launched;
        // its answer arrives in the launcher callback above, and that change restarts the camera
        // effect below.
        if (!hasCameraPermission.value) {
            Timber.d("Requesting camera permission")
            isCameraInitializing.value = false
            permissionLauncher.launch(PermissionChecker.requiredPermissions)
        }
    }

    // The start branch runs only with permission, no playback and no active stream. If a restart
    // is requested while one of the last two still holds, the stream flag is cleared instead.
    // Clearing it does not rerun this effect, because it is not a key.
    LaunchedEffect(hasCameraPermission.value, reinitializeCamera.value) {
        if (hasCameraPermission.value && !isPlayingVideo.value && !isCameraStreamActive.value) {
            isCameraInitializing.value = true
            // This uses the composition's scope rather than the effect's own, so a key change that
            // restarts the effect does not cancel a camera start already in progress; leaving
            // composition does cancel it.
            coroutineScope.launch {
                CameraInitializer(
                    context,
                    cameraProvider,
                    videoCapture,
                    reinitializeCamera,
                    isCameraStreamActive,
                    isCameraInitializing
                )()
            }
        } else if (reinitializeCamera.value && hasCameraPermission.value) {
            isCameraStreamActive.value = false
        }
    }

    // Counts 5, 4, 3, 2, 1, 0 one second apart and then stops the recording. A manual stop changes
    // isRecording, which cancels this run during its delay, so the recording is not stopped twice.
    LaunchedEffect(isRecording.value) {
        if (isRecording.value) {
            recordingTimeLeft.value = 5
            while (recordingTimeLeft.value > 0) {
                delay(1000)
                recordingTimeLeft.value -= 1
            }
            // Setting isRecording to false changes this effect's own key; the next run sees false
            // and does nothing.
            recording.value?.stop()
            recording.value = null
            isRecording.value = false
            Timber.d("Recording stopped automatically after 5 seconds")
        }
    }

    // Keyed on the player instance, so each newly built player gets its own listener and a null
    // player is skipped.
    LaunchedEffect(exoPlayer.value) {
        exoPlayer.value?.addListener(RecordingPlaybackListener(exoPlayer, isPlayingVideo, isCameraStreamActive, reinitializeCamera))
    }

    // When the dialog content leaves composition, the recording, provider and player holders go to
    // RecordingDisposer.
    DisposableEffect(Unit) {
        onDispose {
            RecordingDisposer(recording, cameraProvider, exoPlayer).dispose()
        }
    }

    // Height is capped at 95% of the screen, and the column inside scrolls when its content is
    // taller, for example on a short landscape screen.
    Surface(
        modifier = Modifier
            .wrapContentHeight()
            .heightIn(max = screenHeight * 0.95f),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 6.dp
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(padding)
                .wrapContentWidth(),
            verticalArrangement = Arrangement.spacedBy(padding)
        ) {
            Text(
                text = "Запись видео",
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )

            Box(
                modifier = Modifier
                    .width(previewWidth)
                    .height(previewHeight)
                    .align(Alignment.CenterHorizontally)
                    .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(8.dp))
                    .clip(RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // Order sets priority: playback, which also needs a file, wins over the camera;
                // the camera needs permission; otherwise the permission message shows.
                when {
                    isPlayingVideo.value && videoFile.value != null -> {
                        // The factory runs once when this view enters composition. It builds the
                        // player there and publishes it to exoPlayer, which triggers the listener
                        // effect. The click handlers that leave playback release the player.
                        AndroidView(
                            factory = { ctx ->
                                PlayerView(ctx).apply {
                                    layoutParams = FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    )
                                    val player = ExoPlayer.Builder(ctx).build().also { exoPlayer.value = it }
                                    // The branch condition guarantees a non-null file when the
                                    // factory runs; the clip plays from the start once prepared,
                                    // plays only once, and shows the controller.
                                    player.setMediaItem(MediaItem.fromUri(Uri.fromFile(videoFile.value)))
                                    player.prepare()
                                    player.playWhenReady = true
                                    player.repeatMode = Player.REPEAT_MODE_OFF
                                    this.player = player
                                    useController = true
                                }
                            },
                            modifier = Modifier.fillMaxWidth().fillMaxHeight()
                        )
                    }
                    hasCameraPermission.value -> {
                        // The preview view is created only after initialising finishes and the
                        // stream is marked active; until then the placeholder text fills the box.
                        if (!isCameraInitializing.value && isCameraStreamActive.value) {
                            AndroidView(
                                factory = { ctx ->
                                    PreviewView(ctx).apply {
                                        layoutParams = FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT
                                        )
                                        scaleType = PreviewView.ScaleType.FILL_CENTER
                                        // Binding happens inside the factory, so it runs only when
                                        // the view is created; if either holder is still null,
                                        // nothing is bound and the preview stays blank.
                                        cameraProvider.value?.let { provider ->
                                            videoCapture.value?.let { capture ->
                                                setupCamera(this, provider, lifecycleOwner, capture)
                                            }
                                        }
                                    }
                                },
                                modifier = Modifier.fillMaxWidth().fillMaxHeight()
                            )
                            // The countdown badge sits over the top centre of the preview and
                            // reads recordingTimeLeft while recording.
                            if (isRecording.value) {
                                Surface(
                                    modifier = Modifier
                                        .align(Alignment.TopCenter)
                                        .padding(padding * 0.5f),
                                    shape = RoundedCornerShape(4.dp),
                                    color = MaterialTheme.colorScheme.errorContainer
                                ) {
                                    RecordingTimeText(padding.value, recordingTimeLeft).Content()
                                }
                            }
                        } else {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                Column(
                                    modifier = Modifier.wrapContentWidth(),
                                    verticalArrangement = Arrangement.spacedBy(padding * 2),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Text(
                                        text = "Инициализация камеры...",
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                }
                            }
                        }
                    }
                    else -> {
                        // Reached only without camera permission.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "Требуется разрешение камеры",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Запись
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Stays true during recording so that the same button can stop it.
                    val canRecord = hasCameraPermission.value && !isPlayingVideo.value && isCameraStreamActive.value
                    Box(
                        modifier = Modifier
                            .size(buttonSize)
                            .clip(CircleShape)
                            .background(
                                if (isRecording.value) MaterialTheme.colorScheme.errorContainer
                                else MaterialTheme.colorScheme.primaryContainer
                            )
                            .border(
                                2.dp,
                                if (isRecording.value) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
                                CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Toggles recording: a stop clears the recording and the flag, and a start
                        // first drops any playing clip and requests a camera restart.
                        IconButton(
                            onClick = {
                                if (isRecording.value) {
                                    recording.value?.stop()
                                    recording.value = null
                                    isRecording.value = false
                                    Timber.d("Recording stopped manually")
                                } else {
                                    if (isPlayingVideo.value) {
                                        exoPlayer.value?.release()
                                        exoPlayer.value = null
                                        isPlayingVideo.value = false
                                        reinitializeCamera.value = true
                                    }
                                    // The countdown effect starts only once isRecording becomes
                                    // true.
                                    coroutineScope.launch {
                                        RecordingStarter(
                                            context,
                                            videoCapture,
                                            videoFile,
                                            recording,
                                            isRecording
                                        )()
                                    }
                                }
                            },
                            modifier = Modifier
                                .size(buttonSize)
                                .padding(8.dp),
                            enabled = canRecord
                        ) {
                            RecordIcon(iconSize.value, isRecording).Content()
                        }
                    }
                    Spacer(modifier = Modifier.height(padding * 0.5f))
                    Text(
                        text = if (isRecording.value) "Stop" else "Запись",
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.labelMedium
                    )
                }

                // Просмотр
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Needs a clip on disk and no recording in progress; the same button also
                    // turns playback off.
                    val canView = videoFile.value != null && !isRecording.value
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
                                if (videoFile.value != null) MaterialTheme.colorScheme.secondary else Color.Transparent,
                                CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        IconButton(
                            onClick = {
                                videoFile.value?.let { file ->
                                    Timber.d("Playing video: ${file.absolutePath}")
                                    // Stopping playback releases the player and clears the stream
                                    // flag so that the camera-start guard passes, then changes the
                                    // restart key to rerun that effect.
                                    if (isPlayingVideo.value) {
                                        exoPlayer.value?.release()
                                        exoPlayer.value = null
                                        isPlayingVideo.value = false
                                        isCameraStreamActive.value = false
                                        reinitializeCamera.value = true
                                    } else {
                                        // Starting playback unbinds the camera use cases before
                                        // the flag switches the box to the player view; the stream
                                        // flag is left as it is.
                                        cameraProvider.value?.unbindAll()
                                        isPlayingVideo.value = true
                                    }
                                }
                            },
                            modifier = Modifier
                                .size(buttonSize)
                                .padding(8.dp),
                            enabled = canView
                        ) {
                            PlaybackIcon(iconSize.value, videoFile).Content()
                        }
                    }
                    Spacer(modifier = Modifier.height(padding * 0.5f))
                    Text(
                        text = "Просмотр",
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }

            // Кнопка "Закрыть"
            Button(
                onClick = {
                    recording.value?.stop()
                    exoPlayer.value?.release()
                    cameraProvider.value?.unbindAll()
                    onDismiss()
                },
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                Text(text = "Закрыть")
            }
        }
    }
}

/**
 * Binds a 4:3 preview and the given capture use case to the back camera for the lifecycle owner.
 * Any exception, such as no camera matching the selector, is only logged, and the preview then
 * stays blank.
 */
private fun setupCamera(
    previewView: PreviewView,
    provider: ProcessCameraProvider,
    lifecycleOwner: LifecycleOwner,
    videoCapture: VideoCapture<Recorder>
) {
    try {
        // Clearing earlier bindings first lets the same capture instance be bound again each time
        // the preview view is recreated.
        provider.unbindAll()

        val preview = Preview.Builder()
            .setTargetAspectRatio(AspectRatio.RATIO_4_3)
            .build()

        preview.setSurfaceProvider(previewView.surfaceProvider)

        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
        provider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, videoCapture)
        Timber.d("Camera setup completed")
    } catch (e: Exception) {
        Timber.e(e, "Camera setup failed")
    }
}


/**
 * Builds the path filesDir/NAME_MY_VOICE/my.mp4 without creating the folder or the file, so every
 * call returns the same location; the log line reads settings only and does not affect the result.
 */
internal fun getVideoFile(context: Context): File {
    Timber.d("MySettings.voices[MySettings.iVoice]=${MySettings.voices[MySettings.iVoice]}")
    val appDir = File(context.filesDir, MyConst.NAME_MY_VOICE)
    return File(appDir, "my.mp4")
}
