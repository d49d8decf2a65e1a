/*
 * Immutable snapshot of service status in which isRunning and isTesting mirror the two mode flags,
 * plus a short constructor that fills in the other fields.
 */
package unnamed

data class ServiceState2(
    val isGpsMode: Boolean,
    val isTestMode: Boolean,
    val infoGps: Int,
    val infoCams: String,
    val progressMsg: String,
    val speed: String
) {
    val isRunning get() = isGpsMode
    val isTesting get() = isTestMode

    // Автоматически подставляет пустые строки и false для isTestMode
    constructor(isGpsMode: Boolean, infoGps: Int) : this(
        isGpsMode = isGpsMode,
        isTestMode = false,
        infoGps = infoGps,
        infoCams = "",
        progressMsg = "",
        speed = ""
    )

    /**
     * Prints under the name ServiceState, not the class name.
     */
    override fun toString(): String {
        return "ServiceState(isGpsMode=" + isGpsMode + ", isTestMode=" + isTestMode + ", infoGps=" + infoGps +
            ", infoCams=" + infoCams + ", progressMsg=" + progressMsg + ", speed=" + speed + ")"
    }
}
