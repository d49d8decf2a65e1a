/*
 * Holds the lower and upper inset limits of a window-insets animation as Message values. The
 * values are given directly or converted from the platform Bounds object, and toString prints both
 * as Bounds{lower=… upper=…}.
 */
package unnamed;

import android.view.WindowInsetsAnimation;

public final class InsetsAnimationBounds {
    public final Message lowerBound;
    public final Message upperBound;

    public InsetsAnimationBounds(Message lowerBound, Message upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public InsetsAnimationBounds(WindowInsetsAnimation.Bounds bounds) {
        this.lowerBound = Message.fromInsets(bounds.getLowerBound());
        this.upperBound = Message.fromInsets(bounds.getUpperBound());
    }

    @Override
    public final String toString() {
        return "Bounds{lower=" + lowerBound + " upper=" + upperBound + "}";
    }
}
