/*
 * Starts a video recording into the file from getVideoFile, using the Recorder held in the shared
 * VideoCapture state. The returned Recording is stored so it can be stopped later, and the
 * recording flag is set only when a recording was actually started. Recorder events arrive on the
 * main executor. On a finalize without error, the file becomes the saved video that PlaybackIcon
 * reads.
 */
package org.garlefen.antiradar.ui.functions

import android.content.Context
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import java.io.File
import timber.log.Timber

internal class RecordingStarter(
    private val context: Context,
    private val videoCapture: MutableState<VideoCapture<Recorder>?>,
    private val savedVideoFile: MutableState<File?>,
    private val recording: MutableState<Recording?>,
    private val isRecording: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        try {
            val videoFile = getVideoFile(context)
            // getVideoFile does not create the folder, and the recorder can't open a file in a
            // missing one.
            videoFile.parentFile?.mkdirs()
            val outputOptions = FileOutputOptions.Builder(videoFile).build()

            // If videoCapture is still null, the safe-call chain yields null, so no recording is
            // stored and the flag stays false.
            recording.value = videoCapture.value
                ?.output
                ?.let { it as Recorder }
                ?.prepareRecording(context, outputOptions)
                ?.start(ContextCompat.getMainExecutor(context)) { event ->
                    handleRecordEvent(videoFile, savedVideoFile, event)
                }

            if (recording.value != null) isRecording.value = true
        } catch (e: Exception) {
            Timber.e(e, "Failed to start recording")
        }
    }

    private fun handleRecordEvent(videoFile: File, savedVideoFile: MutableState<File?>, event: VideoRecordEvent) {
        when (event) {
            is VideoRecordEvent.Start -> Timber.d("Recording started")
            is VideoRecordEvent.Finalize -> {
                // A finalize with an error leaves savedVideoFile pointing at the previous
                // recording, if there was one.
                if (!event.hasError()) {
                    savedVideoFile.value = videoFile
                    Timber.d("Video saved: ${videoFile.absolutePath}")
                } else {
                    Timber.e("Recording error: ${event.cause}")
                }
            }
            else -> Unit
        }
    }
}
