/*
 * Refreshes the service's overlay with its current position, current camera and shared beep text,
 * unless skipOverlay is set.
 */
package unnamed

import kotlin.jvm.internal.Ref
import org.garlefen.antiradar.service.RadarService

class RadarUpdateTask(
    private val service: RadarService,
    private val beepText: Ref.ObjectRef<String>
) {
    suspend fun update() {
        val s = AppState.look
        if (!s.skipOverlay) service.apply { overlayManager.updateDisplay(myPosition!!, currentCam!!, beepText.element) }
    }
}
