/*
 * Holds the configuration key for a capture request configurator, with its string id, value class
 * and a null third argument.
 */
package unnamed

object CameraConfigKeys {
    val CAPTURE_REQUEST_CONFIGURATOR: ConfigOptionKey =
        ConfigOptionKey(
            "camerax.core.appConfig.captureRequestConfigurator",
            CaptureRequestConfigurator::class.java,
            null
        )
}
