/*
 * Handles the start and end callbacks of the animation kept in a host's fadeAnimation field, with
 * kind choosing among three behaviours. Kinds 0 and 1 show the action mode view at start; at end
 * they restore full alpha and release the animation. Any other kind does nothing at start. At end
 * it hides the view, dismisses its popup or refreshes its parent, removes the view's children,
 * releases the animation and refreshes the content root.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

public final class ViewAnimationListener extends DpConverter {
    public final int kind;
    /**
     * Holds an ActionModeRunner for kind 0, an ActionModeHost for kind 1, and a ComponentBuilder
     * otherwise. Any mismatch with kind fails at the cast.
     */
    public final Object target;

    public ViewAnimationListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // unnamed.DpConverter
    public void onStart() {
        switch (this.kind) {
            // Kind 0 only makes the view VISIBLE (0).
            case 0:
                ((ActionModeRunner) this.target).host.actionModeView.setVisibility(0);
                return;
            case 1:
                ActionModeHost actionMenuItemView = (ActionModeHost) this.target;
                actionMenuItemView.actionModeView.setVisibility(0);
                // Event type 32 is TYPE_WINDOW_STATE_CHANGED and reports the newly shown view to
                // accessibility services.
                actionMenuItemView.actionModeView.sendAccessibilityEvent(32);
                // The parent is refreshed only when it is a View. Other ViewParent types are
                // skipped.
                if (actionMenuItemView.actionModeView.getParent() instanceof View) {
                    View view = (View) actionMenuItemView.actionModeView.getParent();
                    WeakHashMap weakHashMap = ViewCompatHelper.viewMap;
                    ViewRefresh.refresh(view);
                    return;
                }
                return;
            // The hide path needs no work at start.
            default:
                return;
        }
    }

    @Override // unnamed.DpConverter
    public final void onEnd() {
        switch (this.kind) {
            case 0:
                ActionModeHost actionMenuItemView = ((ActionModeRunner) this.target).host;
                // Alpha is set to 1 so the view ends fully opaque wherever the animation stopped.
                actionMenuItemView.actionModeView.setAlpha(1.0f);
                // The listener is detached before the reference is cleared, so this animation no
                // longer calls back into it.
                actionMenuItemView.fadeAnimation.setListener(null);
                actionMenuItemView.fadeAnimation = null;
                return;
            case 1:
                ActionModeHost actionMenuItemView2 = (ActionModeHost) this.target;
                actionMenuItemView2.actionModeView.setAlpha(1.0f);
                actionMenuItemView2.fadeAnimation.setListener(null);
                actionMenuItemView2.fadeAnimation = null;
                return;
            default:
                // The host is reached through the builder's host field and then cast to
                // ActionModeHost.
                ActionModeHost actionMenuItemView3 = (ActionModeHost) ((ComponentBuilder) this.target).host;
                // GONE (8) hides the view and also frees its layout space.
                actionMenuItemView3.actionModeView.setVisibility(8);
                PopupWindow popupWindow = actionMenuItemView3.actionModePopup;
                // When the view sits in a popup, dismissing the popup is enough. The parent is
                // refreshed only when there is no popup.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                } else if (actionMenuItemView3.actionModeView.getParent() instanceof View) {
                    View view = (View) actionMenuItemView3.actionModeView.getParent();
                    WeakHashMap weakHashMap = ViewCompatHelper.viewMap;
                    ViewRefresh.refresh(view);
                }
                // Children are removed only after the view is hidden, leaving it empty.
                actionMenuItemView3.actionModeView.removeAllViews();
                actionMenuItemView3.fadeAnimation.setListener(null);
                actionMenuItemView3.fadeAnimation = null;
                // The content root is refreshed last, after the action mode view is gone.
                ViewGroup viewGroup = actionMenuItemView3.contentRoot;
                WeakHashMap weakHashMap2 = ViewCompatHelper.viewMap;
                ViewRefresh.refresh(viewGroup);
                return;
        }
    }
}
