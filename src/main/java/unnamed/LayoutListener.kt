/*
 * Reacts to global layout passes for several popup and view types; type picks both the branch and
 * the class that target is cast to, so the two must agree or the cast throws. Types 0 and 3 remove
 * themselves after one pass. The other types stay registered, re-showing their popups while the
 * anchor is visible and dismissing them otherwise.
 */
package unnamed

import android.view.View
import android.view.ViewTreeObserver

import java.util.WeakHashMap

import kotlin.math.min

class LayoutListener(val target: Any, val type: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (this.type) {
            0 -> {
                target as DropdownSpinner
                // Shows the popup with the target's text direction and alignment unless the
                // internal popup is already up.
                if (!target.internalPopup.isShowing()) {
                    target.popup.show(
                        target.textDirection, target.textAlignment
                    )
                }
                val observer = target.viewTreeObserver
                if (observer == null) {
                    return
                }
                observer.removeOnGlobalLayoutListener(this)
            }

            1 -> {
                target as AnchoredPopup
                val anchor: View = target.anchorView
                val viewMap: WeakHashMap<*, *> = ViewCompatHelper.viewMap
                // getGlobalVisibleRect fills target.visibleRect and returns false when none of the
                // anchor is on screen, which dismisses the popup just as a detached anchor does.
                if (anchor.isAttachedToWindow && anchor.getGlobalVisibleRect(target.visibleRect)) {
                    target.refreshLayout()
                    target.show()
                } else {
                    target.dismiss()
                }

                return
            }

            2 -> {
                target as CascadingPopup
                val popups = target.showingMenus
                // A missing or hidden anchor dismisses all menus; otherwise each menu window is
                // shown again.
                if (target.isShowing() && popups.isNotEmpty() && !(popups[0] as ShownMenuInfo).window.modal) {
                    val anchor = target.shownAnchorView
                    if (anchor == null || !anchor.isShown) {
                        target.dismiss()
                        return
                    }

                    for (popup in popups) {
                        (popup as ShownMenuInfo).window.show()
                    }
                }

                return
            }

            3 -> {
                target as OverlayView
                target.contentView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val width: Int = target.contentView!!.width
                val height: Int = target.contentView!!.height
                val minSide = min(width, height)
                return
            }

            else -> {
                target as ListPopupHolder
                val popup = target.popup
                // Every type other than 0 to 3 lands here.
                if (target.isShowing() && !popup.modal) {
                    val anchor = target.shownAnchorView
                    if (anchor != null && anchor.isShown) {
                        popup.show()
                    } else {
                        target.dismiss()
                    }
                }

                return
            }
        }
    }
}
