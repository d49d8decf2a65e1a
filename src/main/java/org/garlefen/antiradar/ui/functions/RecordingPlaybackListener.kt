/*
 * Listens to the player and, once the video ends, releases it and flips the shared flags so the UI
 * leaves playback. It also sets the reinit request that CameraInitializer clears when it succeeds.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import timber.log.Timber

class RecordingPlaybackListener(
    private val exoPlayer: MutableState<ExoPlayer?>,
    private val isPlayingVideo: MutableState<Boolean>,
    private val isCameraReady: MutableState<Boolean>,
    private val shouldReinitCamera: MutableState<Boolean>,
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Buffering, idle and ready states are ignored; only the end of playback triggers the
        // switch back.
        if (playbackState == Player.STATE_ENDED) {
            Timber.d("Playback ended, returning to preview")
            exoPlayer.value?.release()
            exoPlayer.value = null
            isPlayingVideo.value = false
            isCameraReady.value = false
            shouldReinitCamera.value = true
        }
    }

}
