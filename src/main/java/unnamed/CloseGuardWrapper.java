/*
 * Adapts android.util.CloseGuard to the ResourceGuard interface by forwarding close, open and
 * warnIfOpen one-to-one to a CloseGuard created for each wrapper.
 */
package unnamed;

import android.util.CloseGuard;

public final class CloseGuardWrapper implements ResourceGuard {
    public final CloseGuard guard = new CloseGuard();

    @Override // unnamed.ResourceGuard
    public final void close() {
        this.guard.close();
    }

    @Override // unnamed.ResourceGuard
    public final void open(String closer) {
        this.guard.open(closer);
    }

    @Override // unnamed.ResourceGuard
    public final void warnIfOpen() {
        this.guard.warnIfOpen();
    }
}
