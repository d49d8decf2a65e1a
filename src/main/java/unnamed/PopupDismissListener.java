/*
 * When the popup is dismissed, removes a global layout listener from the view tree of the popup's
 * anchor view, so the listener no longer runs once the popup is gone.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final AnchoredPopup popup;
    public final LayoutListener layoutListener;

    public PopupDismissListener(AnchoredPopup anchoredPopup, LayoutListener layoutListener) {
        this.popup = anchoredPopup;
        this.layoutListener = layoutListener;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        ViewTreeObserver viewTreeObserver = this.popup.anchorView.getViewTreeObserver();
        // Removal is skipped when no observer is returned.
        if (viewTreeObserver != null) {
            viewTreeObserver.removeGlobalOnLayoutListener(this.layoutListener);
        }
    }
}
