package unnamed

import timber.log.Timber
import android.content.Intent
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.garlefen.antiradar.service.RadarService
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * Coroutine body of a [MainViewModel] action; [kind] selects the action.
 */
class MainViewModelActions(
    @JvmField val viewModel: MainViewModel,
    continuation: Continuation<Any?>?,
    @JvmField val kind: Int
) : suspend (CoroutineScope) -> Unit {

    // The scope is unused; the action runs at once with a successful Unit result. Any kind other
    // than 0 to 3 is the stop action.
    override suspend fun invoke(scope: CoroutineScope) {
        invokeSuspend(Result.success(Unit))
    }

    fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure delivered on resume is rethrown before any action runs.
        result.getOrThrow()
        when (kind) {
            0 -> viewModel.loadRecordedPhrases()
            1 -> viewModel.mySound.addDeferredSound("&beep", false)
            2 -> viewModel.mySound.addDeferredSound("sound_test", true)
            3 -> {
                try {
                    val intent = Intent(viewModel.context, RadarService::class.java)
                    intent.action = "START_TEST"
                    // Failures to start the service, such as background start restrictions, are
                    // logged and not rethrown.
                    viewModel.context.startForegroundService(intent)
                } catch (e: Exception) {
                    Timber.e(e, "startTest - error=")
                }
            }
            else -> {
                try {
                    val intent = Intent(viewModel.context, RadarService::class.java)
                    intent.action = "STOP_SERVICE"
                    // Stopping goes through startService with the STOP_SERVICE action, so the
                    // service handles its own shutdown.
                    viewModel.context.startService(intent)
                } catch (e: Exception) {
                    Timber.e(e, "stopTest - error=")
                }
            }
        }
        // Every kind finishes without suspending.
        return Unit
    }
}
