/*
 * When fine location is missing, execute calls the callback with true and logs a skip only for
 * variant 0; otherwise it does nothing.
 */
package unnamed

import timber.log.Timber
class BackgroundLocationRequest(
    private val variant: Int,
    private val fineLocationGranted: Boolean,
    private val callback: (Boolean) -> Unit,
) {
    fun execute() {
        if (!fineLocationGranted) {
            if (variant == 0) Timber.i("Skipping background location permission - not available or fine location not granted")
            callback(true)
        }
    }
}
