/*
 * Click handler that toggles recording. While recording, it closes the current handle and clears
 * the recording state. Otherwise it cancels any player preparation and launches CameraEffectLambda
 * (variant 2) with the context, file name, file URI and recorder states.
 */
package unnamed

import timber.log.Timber
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RecordToggleAction(
    val scope: CoroutineScope,
    val isRecording: MutableState<Boolean>,
    val recorder: MutableState<RecordingHandle?>,
    val isPreparing: MutableState<Boolean>,
    val player: MutableState<ExoPlayer?>,
    val stopRequested: MutableState<Boolean>,
    val context: Context,
    val fileNameState: MutableState<String?>,
    val fileUriState: MutableState<Uri?>,
) : () -> Unit {
    override fun invoke() {
        if (isRecording.value) {
            val recorderHandle = recorder.value
            // The handle is closed before its state is cleared, so no closed recorder stays in
            // recorder.
            recorderHandle?.close()
            recorder.value = null
            isRecording.value = false
            Timber.i("Recording stopped manually")
        } else {
            // A preparing player is released and dropped, and stopRequested is set, before the
            // launch below.
            if (isPreparing.value) {
                val exoPlayer = player.value
                if (exoPlayer != null) {
                    exoPlayer.release()
                }
                player.value = null
                isPreparing.value = false
                stopRequested.value = true
            }
            scope.launch(block = CameraEffectLambda(
                context,
                fileNameState,
                fileUriState,
                recorder,
                isRecording,
                2
            ))
        }
    }
}
