/*
 * Runs the attach, restore and save steps of a saved state registry on the fields of the wrapped
 * Recorder. performRestore may run only once and only before the owner reaches STARTED. It keeps
 * the nested bundle stored under the registry key. performSave writes that restored bundle plus
 * each provider's current state back under the same key.
 */
package unnamed

import android.os.Bundle

class SavedStateController(val legacyRegistry: Recorder) {
    val savedStateRegistry: SavedStateRegistry = SavedStateRegistry(legacyRegistry)

    fun performAttach() {
        this.legacyRegistry.attach()
    }

    fun performRestore(savedState: Bundle?) {
        val registry = legacyRegistry
        val owner = registry.owner
        // Restore attaches the registry itself if performAttach has not been called.
        if (!registry.attached) {
            registry.attach()
        }
        // Restoring is rejected once the lifecycle is at STARTED or later.
        if ((owner.lifecycle as LifecycleRegistryImpl).currentState.isAtLeast(LifecycleState.STARTED)) {
            throw IllegalStateException(
                "performRestore cannot be called when owner is " + (owner.lifecycle as LifecycleRegistryImpl).currentState
            )
        }
        // A second restore throws, even if the first one received a null bundle.
        if (registry.restored) {
            throw IllegalStateException("SavedStateRegistry was already restored.")
        }
        var restoredState: Bundle? = null
        if (savedState != null) {
            if (savedState.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
                restoredState = SavedStateReader.getSavedState(savedState, "androidx.lifecycle.BundlableSavedStateRegistry.key")
            }
        }
        // With no bundle or no entry under the key, restoredState becomes null but restored is
        // still set.
        registry.restoredState = restoredState
        registry.restored = true
    }

    fun performSave(outBundle: Bundle) {
        val registry = legacyRegistry
        val initialState = emptyMap<String, Any?>()
        // initialState is always empty here, so the bundle starts empty.
        val pairs: Array<Pair<String, Any?>> = if (initialState.isEmpty()) {
            emptyArray()
        } else {
            initialState.entries.map { it.key to it.value }.toTypedArray()
        }
        val bundle = Bundles.bundleOf(*pairs)
        val restoredState = registry.restoredState
        // Restored entries go in first, so a provider saving under the same key overwrites them.
        if (restoredState != null) {
            bundle.putAll(restoredState)
        }
        // Providers are read under the registry lock.
        synchronized(registry.lock) {
            for ((key, provider) in registry.providers) {
                SerialKind.putSavedState(bundle, key, provider.saveState())
            }
        }
        // outBundle is left untouched when there is neither restored state nor any provider
        // output.
        if (!bundle.isEmpty) {
            SerialKind.putSavedState(
                outBundle,
                "androidx.lifecycle.BundlableSavedStateRegistry.key",
                bundle
            )
        }
    }
}
