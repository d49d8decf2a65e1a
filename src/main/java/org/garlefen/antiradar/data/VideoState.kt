/*
 * Immutable state made of two flags, show and showVideo.
 */
package org.garlefen.antiradar.data

data class VideoState (
    val show: Boolean,
    val showVideo: Boolean
)
