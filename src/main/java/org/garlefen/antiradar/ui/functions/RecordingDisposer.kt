/*
 * Releases resources when the Compose effect that returns it leaves composition: it stops any
 * active recording, unbinds every use case from the camera provider and releases the player.
 */
package org.garlefen.antiradar.ui.functions

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recording
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import timber.log.Timber

class RecordingDisposer(
    private val recording: MutableState<Recording?>,
    private val cameraProvider: MutableState<ProcessCameraProvider?>,
    private val exoPlayer: MutableState<ExoPlayer?>,
) : DisposableEffectResult {

    /**
     * Each step is null-safe, so disposal works whether or not recording, camera or playback was
     * ever started.
     */
    override fun dispose() {
        recording.value?.stop()
        cameraProvider.value?.unbindAll()
        exoPlayer.value?.release()

        Timber.d("Camera resources released")
    }
}
