/*
 * Adapts three kinds of observer to the single onStateChanged callback. The constructor that runs
 * picks the kind and records it in kind. target holds the observer, and next holds data for that
 * kind: a further observer to chain to, a task to run, or reflected callback info. onStateChanged
 * switches on kind to choose the dispatch path.
 */
package unnamed

internal class LifecycleEventAdapter : LifecycleEventObserver {
    private val kind: Int
    private val target: Any
    private val next: Any?

    constructor(target: DefaultLifecycleObserver, next: LifecycleEventObserver?) {
        kind = 0
        this.target = target
        this.next = next
    }

    /**
     * Kind 2 uses the cached callback info for the observer's class and builds that info when it
     * is absent.
     */
    constructor(target: LifecycleObserver) {
        kind = 2
        this.target = target
        val type = target.javaClass
        this.next = CallbackInfoRegistry.callbackInfos[type] ?: CallbackInfoRegistry.createCallbackInfo(type, null)
    }

    /**
     * Kind 1 acts only on ON_START. It first registers this adapter with the registrar and then
     * runs the task; it ignores every other event.
     */
    constructor(target: ObserverRegistrar, next: PendingTask) {
        kind = 1
        this.target = target
        this.next = next
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: LifecycleEvent
    ) {
        when (kind) {
            0 -> {
                when (event) {
                    LifecycleEvent.ON_CREATE -> (target as DefaultLifecycleObserver).onCreate(source)
                    LifecycleEvent.ON_START -> (target as DefaultLifecycleObserver).onStart(source)
                    LifecycleEvent.ON_RESUME -> (target as DefaultLifecycleObserver).onResume(source)
                    LifecycleEvent.ON_PAUSE -> (target as DefaultLifecycleObserver).onPause(source)
                    LifecycleEvent.ON_STOP -> (target as DefaultLifecycleObserver).onStop(source)
                    LifecycleEvent.ON_DESTROY -> (target as DefaultLifecycleObserver).onDestroy(source)
                    // Receiving ON_ANY as an actual event throws instead of being dispatched.
                    LifecycleEvent.ON_ANY -> throw IllegalArgumentException("ON_ANY must not been send by anybody")
                }
                (next as LifecycleEventObserver?)?.onStateChanged(source, event)
            }

            1 -> {
                if (event == LifecycleEvent.ON_START) {
                    (target as ObserverRegistrar).register(this)
                    (next as PendingTask).execute()
                }
            }

            else -> {
                val info = next as CallbackInfo
                val callbacks = info.handlers[event]
                // Handlers for the exact event run first, then those registered for ON_ANY. Both
                // receive the same event argument.
                CallbackInfo.invokeCallbacks(callbacks, source, event, target)
                CallbackInfo.invokeCallbacks(info.handlers[LifecycleEvent.ON_ANY], source, event, target)
            }
        }
    }
}
