/*
 * Coroutine action on a RadarService. Variant 0 queues the "out" sound and moves the next distance
 * announcement 5000 ahead, but only when sayNoCams is set. Any other variant queues the sound for
 * the selected mode.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import org.garlefen.antiradar.service.RadarService

class RadarServiceAction(val service: RadarService, val variant: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (variant == 0) {
            val look = AppState.look
            if (look.sayNoCams) {
                service.mySound.addDeferredSound("out", false)
                service.nextSpeakDistance = service.odometer + 5000.0
            }
            return
        }
        service.mySound.addDeferredSound(AppState.soundKeys[AppState.selectedMode] as String, false)
    }
}
