package unnamed

/** Represents a configurable feature of the session. */
public abstract class ConfigurableFeature {
  /**
   * Returns whether this feature is supported by the given [SessionConfig] and
   * [CameraInfoInternal].
   *
   * @param sessionConfig the [SessionConfig] to check.
   * @param cameraInfoInternal the [CameraInfoInternal] of camera device.
   * @return `true` if the feature is supported.
   */
  public open fun isSupported(
    sessionConfig: SessionConfig,
    cameraInfoInternal: CameraInfoInternal,
  ): Boolean = true

  /** Returns the default config of this feature. */
  public abstract fun createConfig(): FeatureConfig

  /**
   * createConfig runs on first access, not during construction, so subclass state is ready. The
   * synchronized lazy calls it at most once.
   */
  internal val default: FeatureConfig by lazy { createConfig() }

  internal companion object {
    // Touches the built-in features so that they are initialized with this class.
    init {
      DynamicRangeFeature.DEFAULT
      DynamicRange.HLG_10_BIT
      // The instances built here are discarded; only the class initialization they trigger
      // matters.
      DynamicRangeFeature()
      FpsRangeFeature()
      VideoStabilizationFeature.DEFAULT
      StabilizationMode.OFF
      VideoStabilizationFeature()
      ImageFormatFeature()
    }
  }
}
