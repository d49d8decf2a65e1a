package org.garlefen.antiradar.ui.activities

import android.os.Bundle
import android.view.WindowManager
import androidx.compose.runtime.internal.composableLambdaInstance
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManagerHolder
import unnamed.ComposeActivityHelper
import unnamed.ContextAvailableListener
import unnamed.HudContent
import unnamed.ResultEvent
import unnamed.ViewModelFactory
import unnamed.WindowUtils

@AndroidEntryPoint
class HudActivity : ResultEvent(), GeneratedComponentManagerHolder {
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
        addOnContextAvailableListener(ContextAvailableListener(this, 0))
    }

    /**
     * Double-checked locking: the field is volatile so the unlocked first check sees a finished
     * write, and the lock makes sure only one manager is ever created for this activity.
     */
    override fun componentManager(): ActivityComponentManager {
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
        // super.onCreate must run before the holder is read. Extras are handed over only when the
        // holder reports itself invalid.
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
        // Content is drawn edge to edge, behind the system bars.
        WindowUtils.setDecorFitsSystemWindows(window, false)
        // The display stays on for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ComposeActivityHelper.setContent(this, composableLambdaInstance(-1936570809, true, HudContent(this)))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holder is released after the base class has finished destroying.
        savedStateHandleHolder?.clear()
    }
}
