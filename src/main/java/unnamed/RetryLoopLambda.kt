package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

// Loads the value up to three times, waiting two seconds after each empty result.
internal suspend fun retryLoop(probe: LicenceManager, resultRef: Ref.ObjectRef<String>) {
    var attempt = 0
    while (attempt < 3) {
        resultRef.element = probe.networkUtils.loadConfigSrv()
        // Stops at the first non-empty value, with no wait after success.
        if (resultRef.element.isNotEmpty()) break
        // The wait also follows the third miss, so three misses take six seconds.
        delay(2000L)
        attempt++
    }
}
