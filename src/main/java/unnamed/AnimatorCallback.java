/*
 * Routes Animator lifecycle callbacks by kind. Kind 0 forwards start, end and cancel to an
 * AnimationHandler. Any other kind treats the target as an InsetsAnimation and acts only on end,
 * where it finishes the fraction and dispatches the end to the view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimatorCallback extends AnimatorListenerAdapter {
    /**
     * Selects the branch in every callback. The target must have the type that branch casts to, or
     * the cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final View view;

    public AnimatorCallback(Object target, View view, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (kind) {
            case 0:
                AnimationHandler handler = (AnimationHandler) target;
                handler.onCancel();
                break;
            default:
                // Non-zero kinds fall back to the adapter's empty default.
                super.onAnimationCancel(animation);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0:
                AnimationHandler handler = (AnimationHandler) target;
                handler.onEnd();
                break;
            default:
                InsetsAnimation insetsAnimation = (InsetsAnimation) target;
                // Forces the fraction to 1.0 before dispatching, so end listeners read a finished
                // progress value.
                insetsAnimation.impl.setFraction(1.0f);
                InsetsAnimationDispatcher.dispatchEnd(view, insetsAnimation);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (kind) {
            case 0:
                AnimationHandler handler = (AnimationHandler) target;
                handler.onStart();
                break;
            default:
                super.onAnimationStart(animation);
                break;
        }
    }
}
