/*
 * Binds a back-press callback to a lifecycle. It registers itself as an observer when built, and
 * on each start adds the callback to the dispatcher and makes a fresh BackCancellable. On stop it
 * cancels that BackCancellable, and on destroy it detaches entirely.
 */
package unnamed

class LifecycleBackCallback(
    private val dispatcher: BackInvokerCallback,
    private val lifecycle: ObserverRegistrar,
    private val onBackPressedCallback: RecordingBase
) : LifecycleEventObserver, Cancellable {
    private var cancellable: BackCancellable? = null

    init {
        lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: LifecycleEvent) {
        if (event == LifecycleEvent.ON_START) {
            dispatcher.callbacks.add(onBackPressedCallback)
            val cancellable = BackCancellable(dispatcher, onBackPressedCallback)
            onBackPressedCallback.cancellables.add(cancellable)
            dispatcher.updateEnabledCallbacks()
            // Sends the callback's enabled changes back to the dispatcher so it recalculates its
            // enabled callbacks.
            onBackPressedCallback.enabledChangedCallback = dispatcher::updateEnabledCallbacks
            this.cancellable = cancellable
        } else if (event == LifecycleEvent.ON_STOP) {
            cancellable?.cancel()
        } else if (event == LifecycleEvent.ON_DESTROY) {
            cancel()
        }
    }

    override fun cancel() {
        lifecycle.removeObserver(this)
        onBackPressedCallback.cancellables.remove(this)
        // Also cancels the start-time registration if stop has not already done so.
        cancellable?.cancel()
        cancellable = null
    }
}
