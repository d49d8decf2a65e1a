package unnamed

import java.util.ArrayList
import java.util.concurrent.Executor

/**
 * Records that drawing has been reported as complete and runs the callbacks queued in
 * [reporterCallbacks] at that moment.
 *
 * @param executor Accepted but not retained.
 * @param reportFullyDrawn Accepted but not retained.
 */
internal class FullyDrawnReporter(
    executor: Executor,
    reportFullyDrawn: () -> Unit,
) {
    val lock = Any()
    var reportedFullyDrawn = false
    val reporterCallbacks = ArrayList<() -> Unit>()

    /**
     * Marks drawing as reported, then runs and clears the queued callbacks.
     */
    fun reportFullyDrawn() = synchronized(lock) {
        // The flag is set under the same lock as the callbacks, before any of them run.
        reportedFullyDrawn = true
        for (callback in reporterCallbacks) {
            callback()
        }
        // Clearing stops a later call from running these callbacks again. If a callback throws,
        // the rest are skipped and the list is not cleared.
        reporterCallbacks.clear()
    }
}
