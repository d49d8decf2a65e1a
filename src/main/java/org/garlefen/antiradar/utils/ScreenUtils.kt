package org.garlefen.antiradar.utils

import android.app.Activity
import android.view.WindowManager
import javax.inject.Inject

/**
 * Window settings of the main screen.
 */
class ScreenUtils @Inject constructor() {

    // The screen stays on while the radar screen is shown
    fun keepScreenOn(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
