/*
 * Wraps a ScreenFlash so that clears run under one lock. clear completes a pending clear on the
 * wrapped flash, logs a warning when nothing is pending or an error when the wrapped flash is
 * null, and always resets the pending flag.
 */
package unnamed;

public final class ScreenFlashWrapper implements ScreenFlash {
    public final ScreenFlash screenFlash;
    public final Object lock = new Object();
    /**
     * Read and reset only while holding lock.
     */
    public boolean flashPending = false;

    public ScreenFlashWrapper(ScreenFlash screenFlash) {
        this.screenFlash = screenFlash;
    }

    @Override // unnamed.ScreenFlash
    public final void clear() {
        completePendingScreenFlashClear();
    }

    public final void completePendingScreenFlashClear() {
        synchronized (this.lock) {
            if (this.flashPending) {
                ScreenFlash screenFlash = this.screenFlash;
                // A null wrapped flash is logged instead of throwing, and the pending flag is
                // still reset.
                if (screenFlash != null) {
                    screenFlash.clear();
                } else {
                    Logger2.error("ScreenFlashWrapper", "completePendingScreenFlashClear: screenFlash is null!");
                }
            } else {
                Logger2.warn("ScreenFlashWrapper", "completePendingScreenFlashClear: none pending!");
            }
            // Reset in every branch, so a second clear finds nothing pending and only warns.
            this.flashPending = false;
        }
    }

    /** Waits until no other thread holds the lock. */
    public final void syncBarrier() {
        synchronized (this.lock) {
        }
    }
}
