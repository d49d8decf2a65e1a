package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * The flag is passed by reference, so whatever the search block sets on it is visible to the
 * caller after this coroutine returns.
 */
class IoSearchCoroutine(
    private val viewModel: MainViewModel,
    private val query: String,
    private val found: Ref.BooleanRef
) : suspend (CoroutineScope) -> Unit {
    // Runs the search block on the IO dispatcher and waits for it to finish
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the block finishes on the IO dispatcher, so the caller can read the flag
        // right after this call.
        withContext(Dispatchers.IO, SendCrashReportAction(viewModel, query, found, null) as suspend CoroutineScope.() -> Unit)
    }
}
