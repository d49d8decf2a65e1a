/*
 * Hosts the Compose HUD screen. The window draws edge to edge and keeps the screen on. ScreenHud
 * gets a Hilt-provided view model plus a close callback.
 */
package org.garlefen.antiradar.ui.activities

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import dagger.hilt.android.AndroidEntryPoint
import unnamed.ScreenHud

@AndroidEntryPoint(ComponentActivity::class)
class HudActivity : Hilt_HudActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is laid out behind the system bars, so ScreenHud has to handle the insets
        // itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Closing the HUD (back press or the exit button) finishes the activity.
        setContent { ScreenHud(hiltViewModel()) { finish() } }
    }
}
