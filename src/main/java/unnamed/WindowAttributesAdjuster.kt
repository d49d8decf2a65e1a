/*
 * Prepares a window by passing its layout attributes to WindowUtils.applyAttributes.
 */
package unnamed

import android.view.Window

open class WindowAttributesAdjuster : SystemBarStyler() {

    override fun prepareWindow(window: Window) {
        WindowUtils.applyAttributes(window.attributes)
    }
}
