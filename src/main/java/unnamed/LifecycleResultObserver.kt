/*
 * Lifecycle observer that ties one registry key to a callback. On start it registers the contract
 * and callback and delivers any result that was waiting. On stop it removes the registration, and
 * on destroy it unregisters the key.
 */
package unnamed

class LifecycleResultObserver<I, O>(
    val registry: ResultRegistry,
    val key: String,
    val callback: ResultCallback<O?>,
    val contract: IntentContract<I, O>,
) : LifecycleObserver {
    override fun onStateChanged(source: LifecycleOwner, event: LifecycleEvent) {
        val currentRegistry = registry
        val currentKey = key
        if (event == LifecycleEvent.ON_START) {
            currentRegistry.contracts[currentKey] = ContractCallbackPair<Any?, Any?>(
                contract as IntentContract<Any?, Any?>,
                callback
            )

            // Deliver a result that was already parsed while no callback was registered
            val pending = currentRegistry.pendingResults
            // The pending parsed result is removed before it is delivered, so it is handed over
            // only once.
            if (pending.containsKey(currentKey)) {
                val data = pending[currentKey] as O
                pending.remove(currentKey)
                callback.onResult(data)
            }

            // Deliver a raw result kept in the saved state
            val key2 = currentKey
            val saved = currentRegistry.savedState
            // A saved raw holder is parsed with this contract from its resultCode and data. Its
            // key is removed so that a later start does not deliver it again.
            val holder = SerialKind.getParcelable(saved, key2, ActivityResultHolder::class.java)
            if (holder != null) {
                saved.remove(key2)
                val parsed: O = contract.parseResult(holder.resultCode, holder.data)
                callback.onResult(parsed)
            }
        } else if (LifecycleEvent.ON_STOP == event) {
            currentRegistry.contracts.remove(currentKey)
        } else if (LifecycleEvent.ON_DESTROY == event) {
            currentRegistry.unregister(currentKey)
        }
    }
}
