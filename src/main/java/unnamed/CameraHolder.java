/*
 * Looks up the camera2 CameraManager once from the given Context and keeps it.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraManager;

public final class CameraHolder {
    public final CameraManager cameraManager;

    public CameraHolder(Context context) {
        // getSystemService can return null, so this field may be null.
        this.cameraManager = context.getSystemService(CameraManager.class);
    }
}
