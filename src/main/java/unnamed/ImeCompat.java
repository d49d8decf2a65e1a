/*
 * Static wrappers for a NestedScrollView call and an EditorInfo call.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;

import androidx.core.widget.NestedScrollView;

public abstract class ImeCompat {

    public static void setFrameContentVelocitySafe(NestedScrollView nestedScrollView, float f) {
        // A LinkageError, such as a method missing on the running platform, is swallowed, making
        // the call a no-op.
        try {
            nestedScrollView.setFrameContentVelocity(f);
        } catch (LinkageError unused) {
        }
    }

    public static void setStylusHandwritingEnabled(
            EditorInfo editorInfo, boolean isStylusHandwritingEnabled) {
        editorInfo.setStylusHandwritingEnabled(isStylusHandwritingEnabled);
    }
}
