/*
 * Wraps a camera2 OutputConfiguration built for a surface in an implementation chosen by platform
 * API level, and compares instances through that implementation.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;
import android.view.Surface;

public final class SurfaceConfig {

    public final OutputConfigurationImpl impl;

    public SurfaceConfig(int i, Surface surface) {
        OutputConfigurationImpl configImpl;
        int i2 = Build.VERSION.SDK_INT;
        // Level 33 and above use the API 33 implementation, 28 to 32 the API 28 one, and older
        // levels the base one; each wraps a new OutputConfiguration made from the same arguments.
        if (i2 >= 33) {
            configImpl = new OutputConfigurationApi33Impl(new OutputConfiguration(i, surface));
        } else if (i2 >= 28) {
            configImpl = new OutputConfigurationApi28Impl(new OutputConfigurationApi28Holder(new OutputConfiguration(i, surface)));
        } else {
            configImpl = new OutputConfigurationImpl(new OutputConfigurationHolder(new OutputConfiguration(i, surface)));
        }
        this.impl = configImpl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SurfaceConfig)) {
            return false;
        }
        OutputConfigurationImpl other = ((SurfaceConfig) obj).impl;
        return this.impl.equals(other);
    }

    @Override
    public final int hashCode() {
        // Hashes the wrapped configuration object, while equals defers to the implementation's own
        // equals.
        return this.impl.configObject.hashCode();
    }

    public SurfaceConfig(OutputConfigurationImpl impl) {
        this.impl = impl;
    }
}
