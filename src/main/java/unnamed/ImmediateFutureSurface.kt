/*
 * Deferrable surface whose future is always the shared FailedFuture instance.
 */
package unnamed

import android.util.Size

class ImmediateFutureSurface(size: Size, format: Int) : DeferrableSurfaceImpl(
    size, format
) {
    override fun provideFuture(): FutureResult {
        return FailedFuture.instance
    }
}
