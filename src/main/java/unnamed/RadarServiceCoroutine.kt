/*
 * Implements a suspend block that takes a CoroutineScope and runs one of three bodies chosen by
 * kind. Kind 0 collects a Flow into a produceState scope through RadarLocationCollector. Kind 1
 * resets the service's shared speed and distance state, then acts on the Intent's action. Any
 * other kind runs a stored block. For that kind, invoke overwrites first with the scope it
 * receives before the block runs.
 */
package unnamed

import android.content.Intent
import androidx.compose.runtime.ProduceStateScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import org.garlefen.antiradar.R
import org.garlefen.antiradar.service.RadarService

class RadarServiceCoroutine(
    var first: Any?,
    val second: Any?,
    completion: Continuation<Any?>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * This constructor always gives kind 2 with the block in second.
     */
    constructor(
        function: Function2<*, *, *>,
        completion: Continuation<Any?>?
    ) : this(null, function, completion, 2)

    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is stored in first so that the kind 2 block gets it.
        if (kind == 2) first = scope
        invokeSuspend()
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun invokeSuspend(): Any? {
        when (kind) {
            // The casts here require second to be a ProduceStateScope. For kind 1, first must be a
            // RadarService.
            0 -> {
                (first as Flow<Any?>).collect(RadarLocationCollector(second as ProduceStateScope<*>, 1))
            }

            1 -> {
                val service = first as RadarService
                // Speed and distance are cleared before the action is checked. They are therefore
                // reset even for a null intent or an unknown action.
                service.sharedRepo.setSpeed("")
                service.sharedRepo.distanceState.value = CamState("", 0)
                val intent = second as Intent?
                val action = intent?.action
                when (action) {
                    "START_SERVICE" -> {
                        service.serviceRunning = true
                        service.testModeActive = false
                        val notification = service.aaNotification
                        val serviceStarted = service.getString(R.string.service_started)
                        // The started alert is shown before runPositionLoop is entered.
                        notification.showRadarAlert(serviceStarted)
                        service.runPositionLoop()
                    }

                    "START_TEST" -> RadarService.startTestMode(service)
                    "STOP_TEST" -> service.stopTestMode()
                    else -> {}
                }
            }

            else -> {
                val scope = first as CoroutineScope
                // This cast is unchecked, so a mismatched value in second fails only when it is
                // invoked.
                val block = second as suspend (CoroutineScope) -> Unit
                block.invoke(scope)
            }
        }
        return Unit
    }
}
