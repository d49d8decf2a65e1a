package org.garlefen.antiradar.ui.activities

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.internal.composableLambdaInstance
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManagerHolder
import unnamed.ComposeActivityHelper
import unnamed.ContextAvailableListener
import unnamed.DarkModeDetection
import unnamed.MessageContent
import unnamed.ResultEvent
import unnamed.SystemBarScrims
import unnamed.SystemBarStyle
import unnamed.ViewModelFactory
import unnamed.WindowAttributesAdjuster
import unnamed.WindowAttributesConfigurator
import unnamed.WindowConfigurator
import unnamed.WindowStyler
import unnamed.WindowUtils

@AndroidEntryPoint
class MessageActivity : ResultEvent(), GeneratedComponentManagerHolder {
    @JvmField
    var savedStateHandleHolder: SavedStateHandleHolder? = null

    @Volatile
    @JvmField
    var componentManager: ActivityComponentManager? = null

    @JvmField
    val componentManagerLock = Any()

    @JvmField
    var injected = false

    init {
        addOnContextAvailableListener(ContextAvailableListener(this, 2))
    }

    override fun componentManager(): ActivityComponentManager {
        // Double-checked locking: the volatile field plus the lock guarantee that only one manager
        // is created.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    fun performOnCreate(savedInstanceState: Bundle?) {
        // super.onCreate has to come first. Extras are set only when the holder reports itself
        // invalid.
        super.onCreate(savedInstanceState)
        val manager = componentManager().savedStateHandleHolder
        this.savedStateHandleHolder = manager
        if (manager.isInvalid) {
            manager.setExtras(defaultViewModelCreationExtras)
        }
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelFactory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
        WindowUtils.setDecorFitsSystemWindows(window, false)
        // The status bar gets a fully transparent scrim in both light and dark mode, while the
        // navigation bar keeps the default scrims.
        val lightScrim = Color.TRANSPARENT
        val darkScrim = Color.TRANSPARENT
        val detectDarkMode = DarkModeDetection.detectDarkMode
        val statusBarStyle = SystemBarStyle(lightScrim, darkScrim, detectDarkMode)
        val navigationLightScrim = SystemBarScrims.defaultLightScrim
        val navigationDarkScrim = SystemBarScrims.defaultDarkScrim
        val navigationBarStyle = SystemBarStyle(navigationLightScrim, navigationDarkScrim, DarkModeDetection.detectDarkMode)
        val view = window.decorView
        // Dark mode is read from the decor view's resources once, at creation.
        val statusBarDarkMode = detectDarkMode(view.resources)
        val navigationBarDarkMode = detectDarkMode(view.resources)
        // The styler is chosen by API level: 30 and up, 29, 28, and a base styler for anything
        // older.
        val styler: WindowStyler = if (Build.VERSION.SDK_INT >= 30) {
            WindowAttributesConfigurator()
        } else if (Build.VERSION.SDK_INT >= 29) {
            WindowConfigurator()
        } else if (Build.VERSION.SDK_INT >= 28) {
            WindowAttributesAdjuster()
        } else {
            WindowStyler()
        }
        styler.applyStyle(statusBarStyle, navigationBarStyle, window, view, statusBarDarkMode, navigationBarDarkMode)
        // The window is prepared only after the bar styles have been applied.
        styler.prepareWindow(window)
        // Compose content is set last, once the window is fully styled.
        ComposeActivityHelper.setContent(this, composableLambdaInstance(1083219623, true, MessageContent(this)))
    }

    override fun onDestroy() {
        super.onDestroy()
        savedStateHandleHolder?.clear()
    }

}
