package unnamed

import android.content.Intent
import androidx.compose.runtime.ProduceStateScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import org.garlefen.antiradar.R
import org.garlefen.antiradar.service.RadarService

/**
 * The kind value selects the body. Kind 0 collects a Flow into a ProduceStateScope, kind 1 handles
 * a RadarService intent, and any other kind runs a stored block.
 */
class RadarServiceCoroutine(
    var first: Any?,
    val second: Any?,
    completion: Continuation<Any?>?,
    val kind: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * This constructor always gives kind 2 with the block in second. The first field stays null
     * until create sets it.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        function: Function2<*, *, *>,
        completion: Continuation<Any?>?
    ) : this(null, function, completion, 2)

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each call builds a new instance from first and second, so every run starts from its own
        // state. Kinds 0 and 1 ignore value.
        return when (kind) {
            0 -> {
                val continuation = completion as Continuation<Any?>
                RadarServiceCoroutine(
                    first as Flow<*>,
                    second as ProduceStateScope<*>,
                    continuation,
                    0
                )
            }

            1 -> {
                val continuation = completion as Continuation<Any?>
                RadarServiceCoroutine(
                    first as RadarService,
                    second as Intent?,
                    continuation,
                    1
                )
            }

            else -> {
                val continuation = completion as Continuation<Any?>
                val kFunction2 = RadarServiceCoroutine(
                    second as Function2<*, *, *>,
                    continuation
                )
                // The scope passed to invoke is stored in first so that invokeSuspend can hand it
                // to the block.
                kFunction2.first = value
                kFunction2
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Arguments that are not a CoroutineScope and a Continuation throw ClassCastException.
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<Any?>
        return when (kind) {
            0 -> {
                (create(
                    scope,
                    continuation
                ) as RadarServiceCoroutine).invokeSuspend(Result.success(Unit))
            }

            1 -> {
                (create(
                    scope,
                    continuation
                ) as RadarServiceCoroutine).invokeSuspend(Result.success(Unit))
            }

            else -> {
                (create(scope, continuation) as RadarServiceCoroutine).invokeSuspend(
                    Result.success(Unit)
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                (first as Flow<*>).collect(RadarLocationCollector(second as ProduceStateScope<*>, 1))
            }

            1 -> {
                val service = first as RadarService
                // Speed and distance are reset before the action is read. They are cleared even
                // for a null intent or an unrecognised action.
                service.getSharedRepo().setSpeed("")
                service.getSharedRepo().getDistanceState().setValue(CamState("", 0))
                val intent = second as Intent?
                val action = intent?.action
                // A null intent or an unlisted action does nothing beyond that reset.
                when (action) {
                    "START_SERVICE" -> {
                        // The flags are set before the alert is shown and the position loop
                        // starts.
                        service.serviceRunning = true
                        service.testModeActive = false
                        val notification = service.aaNotification
                        val serviceStarted = service.getString(R.string.service_started)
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
                val block = second as Function2<CoroutineScope, Continuation<*>, *>
                block.invoke(scope, this)
            }
        }
        return Unit
    }
}
