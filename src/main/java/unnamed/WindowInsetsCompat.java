/*
 * Wraps platform WindowInsets behind an InsetsImpl picked by Build.VERSION.SDK_INT, from API 34
 * down to a legacy implementation below 28. Copies keep the source's implementation class when the
 * SDK allows it, then let the source copy its state in. The static helpers build instances from a
 * view's insets and subtract inset amounts per side.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsCompat {
    /**
     * Shared consumed-insets instance, taken from the API 34, API 30 or base implementation
     * depending on the running SDK.
     */
    public static WindowInsetsCompat CONSUMED;
    public final InsetsImpl impl;

    static {
        int i = Build.VERSION.SDK_INT;
        if (i >= 34) {
            CONSUMED = InsetsImplApi34.CONSUMED;
        } else if (i >= 30) {
            CONSUMED = InsetsImplApi30.CONSUMED;
        } else {
            CONSUMED = InsetsImpl.CONSUMED;
        }
    }

    public WindowInsetsCompat(WindowInsets windowInsets) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 34) {
            this.impl = new InsetsImplApi34(this, windowInsets);
        } else if (i >= 31) {
            this.impl = new InsetsImplApi31(this, windowInsets);
        } else if (i >= 30) {
            this.impl = new InsetsImplApi30(this, windowInsets);
        } else if (i >= 29) {
            this.impl = new InsetsImplApi29(this, windowInsets);
        } else if (i >= 28) {
            this.impl = new InsetsImplApi28(this, windowInsets);
        } else {
            this.impl = new InsetsImplLegacy(this, windowInsets);
        }
    }

    /**
     * Checks from newest to oldest, matching the source's class only when the SDK is high enough.
     * A null source or an unmatched class yields a plain InsetsImpl. copyInto runs after impl is
     * assigned, so the source writes into a built target.
     */
    public WindowInsetsCompat(WindowInsetsCompat other) {
        InsetsImpl inset;
        if (other != null) {
            InsetsImpl source = other.impl;
            int i = Build.VERSION.SDK_INT;
            if (i >= 34 && source instanceof InsetsImplApi34) {
                InsetsImplApi34 ins = (InsetsImplApi34) source;
                inset = new InsetsImplApi34(this, ins);
            } else if (i >= 31 && source instanceof InsetsImplApi31) {
                InsetsImplApi31 ins = (InsetsImplApi31) source;
                inset = new InsetsImplApi31(this, ins);
            } else if (i >= 30 && source instanceof InsetsImplApi30) {
                InsetsImplApi30 ins = (InsetsImplApi30) source;
                inset = new InsetsImplApi30(this, ins);
            } else if (i >= 29 && source instanceof InsetsImplApi29) {
                InsetsImplApi29 ins = (InsetsImplApi29) source;
                inset = new InsetsImplApi29(this, ins);
            } else if (i >= 28 && source instanceof InsetsImplApi28) {
                InsetsImplApi28 ins = (InsetsImplApi28) source;
                inset = new InsetsImplApi28(this, ins);
            } else if (source instanceof InsetsImplLegacy) {
                InsetsImplLegacy ins = (InsetsImplLegacy) source;
                inset = new InsetsImplLegacy(this, ins);
            } else if (source instanceof PlatformInsetsImpl) {
                PlatformInsetsImpl ins = (PlatformInsetsImpl) source;
                inset = new PlatformInsetsImpl(this, ins);
            } else {
                inset = new InsetsImpl(this);
            }
        } else {
            inset = new InsetsImpl(this);
        }
        this.impl = inset;
        if (other != null) {
            other.impl.copyInto(this);
        }
    }

    /**
     * Shrinks each side, clamping at zero, and returns the same Message when nothing changes; for
     * example, (10, 20, 0, 5) minus (4, 30, 2, 5) gives (6, 0, 0, 0).
     */
    public static Message subtractInsets(Message insets, int left, int top, int right, int bottom) {
        int max = Math.max(0, insets.left - left);
        int max2 = Math.max(0, insets.top - top);
        int max3 = Math.max(0, insets.right - right);
        int max4 = Math.max(0, insets.bottom - bottom);
        return (max == insets.left && max2 == insets.top && max3 == insets.right && max4 == insets.bottom) ? insets : Message.of(max, max2, max3, max4);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(View view, WindowInsets windowInsets) {
        // A null WindowInsets throws NullPointerException here. Root insets, root view and system
        // UI visibility are filled in only when the view is attached to a window.
        WindowInsetsCompat windowInsetsCompat = new WindowInsetsCompat(Objects.requireNonNull(windowInsets));
        if (view != null && view.isAttachedToWindow()) {
            WeakHashMap weakHashMap = ViewCompatHelper.viewMap;
            WindowInsetsCompat windowInsetsCompat2 = ViewRootInsets.getRootWindowInsets(view);
            InsetsImpl inset = windowInsetsCompat.impl;
            inset.setRootInsets(windowInsetsCompat2);
            inset.setRootView(view.getRootView());
            inset.setSystemUiVisibility(view.getWindowSystemUiVisibility());
        }
        return windowInsetsCompat;
    }

    public final WindowInsets toWindowInsets() {
        InsetsImpl inset = this.impl;
        // Only the platform-backed implementation holds raw WindowInsets; any other yields null.
        if (!(inset instanceof PlatformInsetsImpl)) {
            return null;
        }
        PlatformInsetsImpl ins = (PlatformInsetsImpl) inset;
        return ins.platformInsets;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            return o instanceof WindowInsetsCompat && Objects.equals(this.impl, ((WindowInsetsCompat) o).impl);
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // A null impl hashes to 0, agreeing with equals, which compares impl through
        // Objects.equals.
        InsetsImpl inset = this.impl;
        return inset == null ? 0 : inset.hashCode();
    }
}
