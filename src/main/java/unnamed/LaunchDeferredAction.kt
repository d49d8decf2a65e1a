/*
 * Starts a SendCrashReportAction in the view model's scope via async, built from the same model,
 * text and flag. It then suspends the caller until that deferred finishes.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.garlefen.antiradar.viewmodel.MainViewModel

class LaunchDeferredAction(
    val model: MainViewModel,
    val text: String,
    val flagRef: Ref.BooleanRef,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val job = model.viewModelScope
            .async(block = SendCrashReportAction(model, text, flagRef, null) as suspend CoroutineScope.() -> Unit)

        // await rethrows any exception the async block ended with.
        job.await()
    }
}
