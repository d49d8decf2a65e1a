package org.garlefen.antiradar.ui.activities

import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.garlefen.antiradar.utils.NetworkUtils
import unnamed.MessageInputScreen

@AndroidEntryPoint(ComponentActivity::class)
class MessageActivity : Hilt_MessageActivity() {

    @Inject
    lateinit var networkUtils: NetworkUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The status bar gets a fully transparent scrim in both light and dark mode, while the
        // navigation bar keeps the default scrims. The bar styles are chosen by API level inside
        // enableEdgeToEdge, before the content is set.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
        )
        // Compose content is set last, once the window is fully styled; closing the screen
        // finishes the activity.
        setContent { MessageInputScreen { finish() } }
    }

}
