package unnamed

import timber.log.Timber
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import java.io.File

// Moves on to the next permission when the current one is already granted.
internal fun checkCurrentPermission(
    permissions: List<PermissionItem>,
    checker: PermissionChecker,
    index: MutableIntState,
    onAllGranted: () -> Unit,
    secondState: MutableIntState,
) {
    if (index.intValue < permissions.size) {
        val permission = permissions[index.intValue].permission
        // Entries may hold a Settings action rather than a manifest permission, and those are
        // checked through the checker. Unknown entries count as not granted.
        val granted = when (permission) {
            Manifest.permission.POST_NOTIFICATIONS -> checker.hasNotificationPermission()
            Manifest.permission.ACCESS_FINE_LOCATION -> ContextCompat.checkSelfPermission(
                checker.context, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

            Settings.ACTION_MANAGE_OVERLAY_PERMISSION -> checker.canDrawOverlays()
            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS -> checker.isIgnoringBatteryOptimizations()
            Manifest.permission.ACCESS_BACKGROUND_LOCATION -> checker.hasBackgroundLocation()
            else -> false
        }
        // Only granted entries advance here, and otherwise the index stays put.
        if (granted) {
            goToNextPermission(permissions, onAllGranted, index, secondState)
        }
    }
}

internal fun prepareCameraPermissionRequest(
    context: Context,
    launcher: ActivityResultLauncher<Array<String>>,
    fileState: MutableState<File?>,
    cameraGranted: MutableState<Boolean>,
    permissionRequested: MutableState<Boolean>,
) {
    // An existing recording goes into fileState whether or not the camera request follows.
    val file = context.getRecordingFile()
    if (file.exists()) {
        fileState.value = file
        Timber.i("Found existing video file: ${file.absolutePath}")
    }
    if (!cameraGranted.value) {
        Timber.i("Requesting camera permission")
        permissionRequested.value = false
        // Launches only while camera access is not yet granted.
        launcher.launch(arrayOf(Manifest.permission.CAMERA), null)
    }
}

internal fun startRecording(
    context: Context,
    holder: MutableState<VideoCapture<Recorder>?>,
    fileState: MutableState<File?>,
    recorderState: MutableState<Recording?>,
    startedState: MutableState<Boolean>,
) {
    try {
        // Any exception is logged and swallowed, leaving every state unchanged.
        val file = context.getRecordingFile()
        val config = FileOutputOptions.Builder(file).build()
        val handle = holder.value?.let {
            it.output.prepareRecording(context, config).start(
                ContextCompat.getMainExecutor(context)
            ) { event -> if (event is VideoRecordEvent.Finalize && !event.hasError()) fileState.value = file }
        }
        // With no holder the handle is null and startedState is left as it was.
        recorderState.value = handle
        if (handle != null) startedState.value = true
    } catch (e: Exception) {
        Timber.e(e, "Failed to start recording")
    }
}
