/*
 * Runs the service's camera preparation and stores its Boolean result in the shared reference.
 */
package unnamed

import kotlin.jvm.internal.Ref
import org.garlefen.antiradar.service.RadarService

class ServiceStatusLambda(
    private val ref: Ref.BooleanRef,
    private val service: RadarService
) {
    suspend fun invokeSuspend() {
        ref.element = service.prepareCams()
    }
}
