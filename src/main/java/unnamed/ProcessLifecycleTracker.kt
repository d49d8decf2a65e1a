/*
 * Counts activity resumes for the whole process and drives a shared lifecycle registry from them.
 */
package unnamed

import android.os.Handler

object ProcessLifecycleTracker : LifecycleOwner {

    private var startedCount = 0
    private var resumedCount = 0
    private var handler: Handler? = null
    private var firstRun = true
    private var isBackgrounded = true
    private val lifecycleRegistry = LifecycleRegistryImpl(this@ProcessLifecycleTracker)
    private val delayedPause = DelayedPauseRunnable( this@ProcessLifecycleTracker,8)
    private val stopRunnable = ProxyWrapper(this@ProcessLifecycleTracker, 6)

    /**
     * Acts only when the count goes from 0 to 1: the very first time it sends ON_RESUME and clears
     * firstRun, and on later occasions it cancels a pending delayedPause.
     */
    fun activityResumed() {
        resumedCount++
        if (resumedCount == 1) {
            if (firstRun) {
                lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_RESUME)
                firstRun = false
            } else {
                handler!!.removeCallbacks(this@ProcessLifecycleTracker.delayedPause)
            }
        }
    } 
    
    override val lifecycle: ObserverRegistrar 
        get() = lifecycleRegistry 
}
