/*
 * Describes a camera video stabilization feature whose mode is fixed to PREVIEW and whose
 * createConfig returns the VIDEO_STABILIZATION feature type.
 */
package unnamed

class VideoStabilizationFeature : ConfigurableFeature() {
    val mode: VideoStabilizationMode = VideoStabilizationMode.PREVIEW
    val c: CameraFeatureType

    init {
        c = CameraFeatureType.VIDEO_STABILIZATION
    }

    override fun createConfig(): CameraFeatureType = c

    override fun toString(): String = "VideoStabilizationFeature(mode=${mode.name})"

    companion object {
        val d: VideoStabilizationMode = VideoStabilizationMode.OFF
    }
}
