/*
 * Lets callers obtain an ActivityResultRegistry from any object that implements this.
 */
package unnamed;

import androidx.activity.result.ActivityResultRegistry;

public interface ActivityResultOwner {
    ActivityResultRegistry getActivityResultRegistry();
}
