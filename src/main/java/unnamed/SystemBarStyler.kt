/*
 * Colors the status and navigation bars and sets their icon appearance for a window; prepareWindow
 * does nothing here and is open for subclasses.
 */
package unnamed

import android.os.Build
import android.view.View
import android.view.Window

open class SystemBarStyler {

    open fun prepareWindow(window: Window) {}

    open fun applyStyle(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusBarIsDark: Boolean,
        navigationBarIsDark: Boolean
    ) {
        WindowUtils.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = if (statusBarIsDark) statusBarStyle.darkScrim else statusBarStyle.lightScrim
        window.navigationBarColor = if (navigationBarIsDark) navigationBarStyle.darkScrim else navigationBarStyle.lightScrim
        // Picks the insets controller for the running API level: 35 and up, 30 to 34, or older.
        val insetsController: InsetsControllerBase = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            InsetsControllerApi35(window)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            InsetsControllerApi30(window)
        } else {
            InsetsControllerLegacy(window)
        }
        // A dark bar needs light icons, so each flag is inverted before it is passed.
        insetsController.setAppearanceLightStatusBars(!statusBarIsDark)
        insetsController.setAppearanceLightNavigationBars(!navigationBarIsDark)
    }
}
