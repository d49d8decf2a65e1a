/*
 * Callback interface with one method that receives a Surface.
 */
package unnamed;

import android.view.Surface;

public interface SurfaceConsumer {
    void accept(Surface s);
}
