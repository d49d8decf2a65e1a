package org.garlefen.antiradar.data

/**
 * Both flags are independent, so any combination is representable.
 */
data class VideoState (
    val isPlaying: Boolean,
    val showVideo: Boolean
)
