@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import timber.log.Timber
import android.content.Intent
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import org.garlefen.antiradar.service.RadarService
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * Coroutine body of a [MainViewModel] action; [kind] selects the action.
 */
class MainViewModelAction(
    @JvmField val viewModel: MainViewModel,
    continuation: Continuation<Any?>?,
    @JvmField val kind: Int
) : SuspendLambda(2, continuation), (Any?, Any?) -> Any? {

    /**
     * The value is ignored and every run gets a fresh instance; any kind other than 0 to 3 becomes
     * 4, the stop action.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (kind) {
            0 -> MainViewModelAction(viewModel, continuation, 0)
            1 -> MainViewModelAction(viewModel, continuation, 1)
            2 -> MainViewModelAction(viewModel, continuation, 2)
            3 -> MainViewModelAction(viewModel, continuation, 3)
            else -> MainViewModelAction(viewModel, continuation, 4)
        } as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<*>
        // The scope is unused; a fresh copy starts at once with a successful Unit result.
        return (create(scope, continuation) as MainViewModelAction).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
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
                    Timber.e(ErrorText.describe(e, "startTest - error="))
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
                    Timber.e(ErrorText.describe(e, "stopTest - error="))
                }
            }
        }
        // Every kind finishes without suspending.
        return Unit
    }
}
