/*
 * Applies WindowUtils attribute settings to the given window's layout parameters.
 */
package unnamed

import android.view.Window

class WindowAttributesConfigurator : WindowConfigurator() {
    override fun applyWindowAttributes(window: Window) {
        WindowUtils.applyAttributes(window.attributes)
    }
}
