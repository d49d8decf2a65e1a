package org.garlefen.antiradar

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import dagger.hilt.android.HiltAndroidApp
import unnamed.AppLog
import unnamed.BaseTree
import unnamed.CrashHandler
import unnamed.LogTree

/**
 * Application entry point for Hilt. It must run before any injected component, so it records
 * itself, plants the log tree and creates the alert channel at startup.
 */
@HiltAndroidApp
class MyApp : Application()
{
    companion object
    {
        lateinit var instance: MyApp
    }

    override fun onCreate()
    {
        super.onCreate()
        AppLog.instance.warn("=========================")
        AppLog.instance.warn("====== MyApp - onCreate")

        // Set before anything below can reach MyApp.instance. Reading the lateinit field earlier
        // throws.
        instance = this
        val tree: BaseTree = LogTree(this);
        // Add the tree to the logger's list of planted trees
        if (tree === AppLog.instance)
            throw IllegalArgumentException("Cannot plant Timber into itself.")
        val trees = AppLog.trees
        synchronized(trees) {
            trees.add(tree)
            // The array is rebuilt under the same lock, so readers of treeArray see a complete
            // snapshot of the trees.
            AppLog.treeArray = trees.toTypedArray()
        }
        AppLog.instance.info("MyApp - onCreate")

        // Installed after the log tree is planted, so crash handling can log through it.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))

        // Creating a channel that already exists changes nothing, so repeating this on every
        // launch is harmless. IMPORTANCE_HIGH lets the alerts show as heads-up notifications.
        val channel = NotificationChannel(
            "radar_channel",
            "Radar Alerts",
            NotificationManager.IMPORTANCE_HIGH
        )
        getSystemService(NotificationManager::class.java)
            .createNotificationChannel(channel)
    }
}
