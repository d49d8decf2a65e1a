/*
 * Shows a dialog for recording a short front-camera clip to one fixed file, playing it back and
 * deleting it. RecordVideo hosts the dialog, and RecordVideoDialogContent keeps every flag in
 * remembered state that launched effects react to: one asks for camera permission, one rebuilds
 * the PreviewView whenever playback is hidden, one records while a five-second countdown runs and
 * one follows the player. The buttons mostly flip these flags, while the effects and the
 * AndroidView update blocks do the camera and player work. A disposable effect releases the
 * player, stops any recording and unbinds the camera when the content leaves composition.
 * getRecordingFile gives every step the same path.
 */
package unnamed

import timber.log.Timber
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Rational

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.awaitInstance
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import java.io.File

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.garlefen.antiradar.R
import org.garlefen.antiradar.utils.MySettings

/**
 * The Dialog's dismiss request and the content's OK button both end in onDismiss.
 */
@Composable
fun RecordVideo(
    onDismiss: () -> Unit
) {
    // The content composes only while mVisible is true; it starts true and the effect below sets
    // it to true again.
    val mVisible = remember { mutableStateOf(true) }
    LaunchedEffect(Unit) { mVisible.value = true }
    Dialog(onDismiss) {
        if (mVisible.value) {
            RecordVideoDialogContent(onDismiss)
        }
    }
}

/**
 * function is the callback that the OK button invokes after releasing the player.
 */
@Composable
private fun RecordVideoDialogContent(function: () -> Unit) {
    val mContext = LocalContext.current
    val mLifecycleOwner = LocalLifecycleOwner.current
    val mCoroutineScope = rememberCoroutineScope()
    val mScroll = rememberScrollState()

    val mDisplay = LocalConfiguration.current

    // Every size is derived from the screen height in dp. Example: an 800dp screen gives a 400 by
    // 300dp preview, 64 by 32dp buttons and 12dp text padding.
    val mH = mDisplay.screenHeightDp.dp
    val mW = mDisplay.screenWidthDp.dp

    val mPreviewW = mH * 0.5F
    val mPreviewH = (mPreviewW.value * 0.75F).dp

    val mButtonH = mH * 0.08F
    val mButtonW = (mButtonH.value * 0.5F).dp

    val mTextPadding = mH * 0.015F

    // Starts from the current CAMERA permission check, so the request below runs only when the
    // permission is missing.
    val mCamera = remember { mutableStateOf(ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) }
    val mRecording = remember { mutableStateOf(false) }
    // Seconds left in the current take; this is reset to 5 whenever mRecording turns false.
    val mCountdown = remember { mutableStateOf(5) }
    // Holds the job that swaps in a PreviewView, so a later run of the preview effect can cancel a
    // job that is still pending.
    val mCountdownJob = remember { mutableStateOf<Job?>(null) }
    val mRecord = remember { mutableStateOf<Recording?>(null) }
    val mVideoCapture = remember { mutableStateOf<VideoCapture<Recorder>?>(null) }
    val mPreviewView = remember { mutableStateOf<PreviewView?>(null) }
    val mProcessCamera = remember { mutableStateOf<ProcessCameraProvider?>(null) }
    // Flipped by the play button before the player reports back, then kept in sync by the player
    // listener below.
    val mVideoPlaying = remember { mutableStateOf(false) }
    val mPlayer = remember { mutableStateOf<ExoPlayer?>(null) }
    // mShowPreview shows the playback overlay, mCanRecord enables both top buttons and mExpired
    // opens the delete confirmation.
    val mShowPreview = remember { mutableStateOf(false) }
    val mCanRecord = remember { mutableStateOf(true) }
    val mExpired = remember { mutableStateOf(false) }

    // A grant only updates mCamera; that key change restarts the preview effect, which also
    // fetches the camera provider.
    val mPermissionLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) { granted ->
            mCamera.value = granted
        }

    // Runs once. launch() returns before the user answers, so after a request mCanRecord copies
    // the still false mCamera. It stays false until the preview effect sets it after a grant.
    LaunchedEffect(Unit) {
        if (!mCamera.value) {
            mPermissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            mProcessCamera.value = ProcessCameraProvider.awaitInstance(mContext)
        }
        mCanRecord.value = mCamera.value
    }

    // Reruns when permission or overlay visibility changes, and does nothing while permission is
    // missing or the overlay is up. Otherwise it ensures a camera provider exists. Then, in a new
    // job, it installs a fresh PreviewView, clears the playback and delete flags and re-enables
    // recording.
    LaunchedEffect(mCamera.value, mShowPreview.value) {
        if (!mCamera.value || mShowPreview.value) return@LaunchedEffect
        if (mProcessCamera.value == null) mProcessCamera.value = ProcessCameraProvider.awaitInstance(mContext)

        // A job from an earlier run that has not finished is cancelled before the next one starts.
        mCountdownJob.value?.cancel()
        mCountdownJob.value = mCoroutineScope.launch {
            // A new PreviewView in state makes the preview frame compose its AndroidView, whose
            // update block binds the camera to it.
            mPreviewView.value = PreviewView(mContext).apply {
                implementationMode = PreviewView.ImplementationMode.COMPATIBLE
                scaleType = PreviewView.ScaleType.FIT_CENTER
            }
            mVideoPlaying.value = false
            mExpired.value = false
            mCanRecord.value = true
        }
    }

    // Restarts on each change of mRecording: true records a take, while false only resets the
    // countdown.
    LaunchedEffect(mRecording.value) {
        if (mRecording.value) {
            // The folder is created here because getRecordingFile only builds the path; every take
            // targets the same file.
            val file = mContext.getRecordingFile().apply { parentFile?.mkdirs() }
            // Stays null when no VideoCapture has been bound yet; the countdown still runs, and
            // the stop call below then does nothing.
            mRecord.value = mVideoCapture.value?.output
                ?.prepareRecording(mContext, FileOutputOptions.Builder(file).build())
                ?.start(ContextCompat.getMainExecutor(mContext)) {}
            // Example: starting from 5, the loop waits 1000ms five times, showing 4, 3, 2, 1 and
            // 0, so a take lasts about five seconds.
            while (mCountdown.value > 0) {
                delay(1000)
                mCountdown.value -= 1
            }
            mRecord.value?.stop()
            mRecord.value = null
            // Clearing mRecording restarts this effect in its false branch, which puts the count
            // back to 5.
            mRecording.value = false
            mCanRecord.value = true
        } else {
            mCountdown.value = 5
        }
    }

    // Attaches a listener whenever a new player is set; a null player is skipped.
    LaunchedEffect(mPlayer.value) {
        val player = mPlayer.value ?: return@LaunchedEffect
        val playListener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                mVideoPlaying.value = isPlaying
            }

            // When the clip ends, the overlay stays up and playback is marked stopped, so the next
            // tap on play reuses this player instead of building a new one.
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    mVideoPlaying.value = false
                    mShowPreview.value = true
                }
            }
        }
        player.addListener(playListener)
    }

    // Runs only when the content leaves composition. The player is released whether or not it is
    // playing, and a playing one is stopped first. Then any recording is stopped, all camera use
    // cases are unbound and the PreviewView is dropped.
    DisposableEffect(Unit) {
        onDispose {
            val player = mPlayer.value

            if (player != null && player.isPlaying) {
                player.stop()
                player.release()
                mPlayer.value = null
            } else if (player != null) {
                player.release()
                mPlayer.value = null
            }

            mRecord.value?.stop()
            mProcessCamera.value?.unbindAll()

            mPreviewView.value = null
        }
    }

    // Capped at 95% of the screen height with a scrolling column, so the content stays reachable
    // on short screens.
    Surface(
        shape = RoundedCornerShape(16),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 6.dp,
        modifier = Modifier.wrapContentHeight().heightIn(max = mH * 0.95F)
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxSize().verticalScroll(mScroll).padding(16.dp)
        ) {
            Row (
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.padding(horizontal = 8.dp)
            ){
                Row (
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.weight(1f)
                ){
                    Text(
                        text = stringResource(R.string.gesture_record),
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.titleLarge,
                        modifier = Modifier.weight(1f)
                    )
                }
                // Record blocks further presses and hides the overlay, which restarts the preview
                // effect if the overlay was shown. It then starts a take unless a clip is playing.
                // Both top buttons stay disabled while recording, or while mCanRecord is false,
                // which the play button sets during playback.
                Button(
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier.width(mButtonW).height(mButtonH),
                    enabled = mCanRecord.value && !mRecording.value,
                    onClick = {
                        mCanRecord.value = false
                        mShowPreview.value = false
                        if(!mVideoPlaying.value) mRecording.value = true
                    },
                ) {
                    Icon(
                        painter = painterResource(
                            id = if (mRecording.value) R.drawable.stop_nofill
                            else R.drawable.ic_action_record
                        ),
                        contentDescription = "Record button",
                        tint = Color.Blue,
                    )
                }
                // Erase hides the overlay and opens the confirmation; the file is deleted only
                // from that dialog.
                Button(
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier.width(mButtonW).height(mButtonH),
                    enabled = mCanRecord.value && !mRecording.value,
                    onClick = { mShowPreview.value = false; mExpired.value = true },
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_action_eraser),
                        contentDescription = "Erase button",
                        tint = Color.Blue,
                    )
                }
            }

            // Missing permission takes priority, then the count decides. Example: the count is 5
            // while idle and 5 to 1 while counting, all of which give three_two_one. A count of 0
            // shows smile_write_limit_seconds only until the recording effect resets it.
            val description = when {
                !mCamera.value -> "\u2022 " + stringResource(
                    id = R.string.allow_recording
                )
                mCountdown.value > 0 -> "\u2022 " + stringResource(
                    id = R.string.three_two_one
                )
                mCountdown.value == 0 -> "\u2022 " + stringResource(
                    id = R.string.smile_write_limit_seconds
                )
                else -> "\u2022 " + stringResource(
                    id = R.string.lip_limit_seconds
                )
            }

            BoxWithConstraints(
                modifier = Modifier
                    .padding(PaddingValues(horizontal = mTextPadding, vertical = mTextPadding))
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = description,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                )
            }

            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Play toggles playback. With the overlay hidden and the file present, it first
                // replaces any player with a new prepared one. It then flips mVideoPlaying, plays
                // or pauses to match, disables recording while playing and shows the overlay.
                // Example: the first tap builds the player and plays; a second tap, with the
                // overlay up, pauses instead and re-enables the top buttons.
                TextButton(
                    onClick = {
                        if (!mShowPreview.value) {

                            val videoFile = mContext.getRecordingFile()
                            // When there is no file, no player is built, yet the flags still flip
                            // and the overlay shows an empty player view.
                            if (videoFile.exists()) {
                                // The old player is released before the reference is replaced.
                                mPlayer.value?.release()
                                mPlayer.value = ExoPlayer.Builder(mContext).build()
                                mPlayer.value?.setMediaItem(MediaItem.fromUri(videoFile.toUri()))

                                mPlayer.value?.prepare()
                            }
                        }

                        mVideoPlaying.value = !mVideoPlaying.value

                        mPlayer.value?.run {
                            if (mVideoPlaying.value) play() else pause()
                        }

                        mCanRecord.value = !mVideoPlaying.value
                        mShowPreview.value = true
                    }
                ) {
                    Text(text = stringResource(id = R.string.play_text))
                }
                // OK stops and releases the player, hides the overlay and re-enables recording. It
                // then calls function, which RecordVideo passes as onDismiss.
                TextButton(
                    onClick = {
                        mPlayer.value?.stop()

                        mPlayer.value?.release()
                        mPlayer.value = null

                        mShowPreview.value = false
                        mCanRecord.value = true

                        function.invoke()
                    }
                ) {
                    Text(text = stringResource(id = R.string.ok_text))
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            // A fixed frame for the live camera view; the face placeholder fills it until the
            // preview effect has installed a PreviewView.
            BoxWithConstraints(
                modifier = Modifier
                    .width(mPreviewW)
                    .height(mPreviewH)
                    .border(1.dp, Color.Gray)
                    .aspectRatio(0.75F)
            ) {
                if (mPreviewView.value != null) {
                    // The factory hands over the PreviewView from state. On each run, the update
                    // block binds the front camera with new Preview and VideoCapture use cases.
                    // runCatching drops any exception from bindToLifecycle and leaves the view
                    // unbound. Nothing is bound while mProcessCamera is null.
                    AndroidView(
                        { mPreviewView.value!! },
                        modifier = Modifier
                            .width(mPreviewW)
                            .height(mPreviewH)
                    ) { previewView ->
                        runCatching {
                            // The recorder tries HD, UHD, LOWEST, then SD, with
                            // lowerQualityOrHigherThan(HD) as the fallback; the built VideoCapture
                            // goes into mVideoCapture for the recording effect. The viewport uses
                            // the preview's dp size as its ratio, which is 400:300 on an 800dp
                            // screen.
                            mProcessCamera.value?.bindToLifecycle(
                                mLifecycleOwner,
                                CameraSelector.DEFAULT_FRONT_CAMERA,
                                UseCaseGroup.Builder()
                                    .addUseCase(
                                        Preview.Builder().build().apply {
                                            setSurfaceProvider(previewView.surfaceProvider)
                                        }
                                    )
                                    .addUseCase(
                                        VideoCapture.Builder(
                                            Recorder.Builder()
                                                .setQualitySelector(
                                                    QualitySelector.fromOrderedList(
                                                        listOf(Quality.HD, Quality.UHD, Quality.LOWEST, Quality.SD),
                                                        FallbackStrategy.lowerQualityOrHigherThan(Quality.HD)
                                                    )
                                                )
                                                .build()
                                        ).build().also { mVideoCapture.value = it }
                                    )
                                    .setViewPort(
                                        ViewPort.Builder(
                                            Rational(mPreviewW.value.toInt(), mPreviewH.value.toInt()), android.view.Surface.ROTATION_0
                                        ).build()
                                    )
                                    .build()
                            )
                        }
                    }
                } else {
                    Image(
                        painter = painterResource(R.drawable.ic_face),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxSize(0.7F),
                        colorFilter = ColorFilter.tint(Color(0x7F000000))
                    )
                }
            }
        }

        // The playback overlay is laid over the column, centered and sized like the camera frame.
        if (mShowPreview.value) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .width(mPreviewW)
                        .height(mPreviewH)
                        .background(Color.Black),
                    contentAlignment = Alignment.Center
                ) {
                    // The factory reads mPlayer only once, when the overlay first composes, so the
                    // player must exist before mShowPreview turns true; the play button builds it
                    // first. The update block follows mVideoPlaying: false on a playing player
                    // stops it and rewinds to 0, and true on an idle player sets playWhenReady.
                    AndroidView(
                        factory = {
                            PlayerView(it).apply {
                                player = mPlayer.value
                                useController = false
                                scaleX = 1.25f
                            }
                        },
                        modifier = Modifier.width(mPreviewW),
                        update = {
                            if (!mVideoPlaying.value) {
                                if (it.player?.isPlaying == true) {
                                    it.player?.stop()
                                    it.player?.seekTo(0)
                                }
                            } else {
                                if (it.player?.isPlaying == false) {
                                    it.player?.playWhenReady = true
                                }
                            }
                        }
                    )
                }
            }
        }

        // Dismissing the dialog or pressing Нет only closes it. Да deletes the file if it is
        // present, after which play finds no file and builds no player.
        if (mExpired.value) {
            Dialog(onDismissRequest = { mExpired.value = false }) {
                Surface(
                    shape = RoundedCornerShape(16.dp),
                    color = MaterialTheme.colorScheme.surface,
                    modifier = Modifier.fillMaxSize(0.8F)
                ) {
                    Column(
                        verticalArrangement = Arrangement.SpaceEvenly,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 20.dp, end = 20.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.confirm_delete_video)
                        )

                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                            TextButton(
                                onClick = {
                                    val videoFile = mContext.getRecordingFile()
                                    if (videoFile.exists()) {
                                        videoFile.delete()
                                    }

                                    mExpired.value = false
                                }
                            ) {
                                Text("Да")
                            }

                            TextButton(onClick = { mExpired.value = false }) {
                                Text("Нет")
                            }
                        }
                    }
                }
            }
        }
    }
}

// The recorded clip is kept at <filesDir>/my/my.mp4
fun Context.getRecordingFile(): File {
    // Logs the MySettings.voices entry at index MySettings.iVoice on every call.
    Timber.d("MySettings.voices[MySettings.iVoice]=" + MySettings.voices[MySettings.iVoice])
    // Only the path is built here; the recording effect creates the folder, and both play and
    // delete check exists() first.
    val folder = File(filesDir, "my")
    return File(folder, "my.mp4")
}
