/*
 * Provides two suspend helpers: runLocked runs a block while holding this mutex, and runOnMain
 * runs a block on the main dispatcher.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

internal suspend fun Mutex.runLocked(
    block: SuspendBlock,
) {
    lock()
    // The finally block releases the mutex even if the block throws or is cancelled, and
    // coroutineScope keeps the lock held until the children it started have finished.
    try {
        coroutineScope(ContextCollector(block))
    } finally {
        unlock()
    }
}

internal suspend fun CoroutineScope.runOnMain(
    target: ItemStore,
    action: ItemAction,
    block: SuspendBlock,
) {
    // Main.immediate skips redispatching when the caller is already on the main thread.
    withContext(
        Dispatchers.Main.immediate,
        MainDispatchCoroutine(target, action, this@runOnMain, block)
    )
}
