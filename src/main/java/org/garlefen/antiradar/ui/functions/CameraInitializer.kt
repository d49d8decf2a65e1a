/*
 * Obtains the process camera provider and builds an SD-quality video recorder, then stores both in
 * Compose state that the caller owns and updates the shared readiness flags. On success it clears
 * the reinit request, marks the camera ready and ends the initializing phase. On any exception it
 * only clears the initializing flag, so the ready flag is not set and the reinit request is left
 * as it was.
 */
package org.garlefen.antiradar.ui.functions

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.compose.runtime.MutableState
import timber.log.Timber

internal class CameraInitializer(
    private val context: Context,
    private val cameraProvider: MutableState<ProcessCameraProvider?>,
    private val videoCapture: MutableState<VideoCapture<Recorder>?>,
    private val shouldReinitCamera: MutableState<Boolean>,
    private val isCameraReady: MutableState<Boolean>,
    private val isInitializing: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        try {
            Timber.d("Starting camera initialization")
            // get() blocks the calling thread until the provider future completes, even though
            // invoke is a suspend function.
            val provider = ProcessCameraProvider.getInstance(context).get()
            cameraProvider.value = provider

            val qualitySelector = QualitySelector.from(Quality.SD)
            val recorder = Recorder.Builder().setQualitySelector(qualitySelector).build()
            videoCapture.value = VideoCapture.withOutput(recorder)

            Timber.d("Camera provider and VideoCapture initialized with SD quality")
            // The flags change only after both the provider and the capture are stored, so any
            // reader that sees ready as true finds both non-null.
            shouldReinitCamera.value = false
            isCameraReady.value = true
            isInitializing.value = false
        } catch (e: Exception) {
            Timber.e(e, "Failed to initialize camera")
            isInitializing.value = false
        }
    }
}
