/*
 * Registers a contract and callback under key, then delivers any result already waiting for that
 * key.
 */
package unnamed

import android.os.Bundle

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State

fun <I, O> DisposableEffectScope.ResultLauncherEffect(
    holder: DisposeSlot,
    registry: ActivityResultRegistry,
    key: String,
    contract: IntentContract<I, O>,
    launcherState: State<Any?>
): DisposableEffectResult {
    val callback = DispatchAdapter(launcherState, 0)
    // Captured before registerKey, so the saved bundle is read as it stood before this
    // registration.
    val tempPendingActivityResults: Bundle = registry.savedState
    registry.registerKey(key)
    // Stored before pending results are checked, so the callback is in place when they are
    // delivered.
    registry.keyToCallback[key] = ContractCallbackPair(contract, callback)
    val pendingActivityResultsMap = registry.pendingResults
    // Results in pendingResults are passed on as stored and removed, so each is delivered once.
    if (pendingActivityResultsMap.containsKey(key)) {
        val pendingResult = pendingActivityResultsMap[key]
        pendingActivityResultsMap.remove(key)
        callback.onResult(pendingResult)
    }

    val pendingActivityResult = Logger2.getParcelable(
        tempPendingActivityResults,
        key,
        ActivityResultHolder::class.java
    )
    // Results in the saved bundle are still raw, so contract.parseResult turns their code and data
    // into the output type first.
    if (pendingActivityResult != null) {
        tempPendingActivityResults.remove(key)
        callback.onResult(contract.parseResult(pendingActivityResult.resultCode,pendingActivityResult.data))        
    }

   
    // Set last, after pending results are handled; the returned HolderDisposer works through this
    // holder.
    holder.dispose = RegistryLauncher(
        registry,
        key,
        contract,
        1
    )
    return HolderDisposer(holder, 0)
}
