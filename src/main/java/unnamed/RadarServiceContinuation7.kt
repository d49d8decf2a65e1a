/*
 * Suspends on the service's camera-alert speech call with arguments 0 and null.
 */
package unnamed

import org.garlefen.antiradar.service.RadarService

class RadarServiceContinuation7(private val service: RadarService) {
  suspend fun invokeSuspend(): Any? = service.speakCameraAlert(0, null)
}
