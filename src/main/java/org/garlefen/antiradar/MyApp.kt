/*
 * Runs once per process start to set up app-wide services: it stores the application in a static
 * field, plants a file-logging Timber tree, installs a default handler for uncaught exceptions,
 * and registers a high-importance notification channel.
 */
package org.garlefen.antiradar

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import dagger.hilt.android.HiltAndroidApp
import org.garlefen.antiradar.utils.FileLoggingTree
import timber.log.Timber
import unnamed.CrashHandler

@HiltAndroidApp(Application::class)
class MyApp : Hilt_MyApp()
{
    companion object
    {
        // Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
        lateinit var instance: MyApp
    }

    override fun onCreate()
    {
        super.onCreate()
        Timber.w("=========================")
        Timber.w("====== MyApp - onCreate")

        instance = this
        val tree: Timber.Tree = FileLoggingTree(this);
        // Add the tree to the logger's list of planted trees
        Timber.plant(tree)
        Timber.i("MyApp - onCreate")

        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))

        val channel = NotificationChannel(
            "radar_channel",
            "Radar Alerts",
            NotificationManager.IMPORTANCE_HIGH
        )
        // If getSystemService returns null, the channel is skipped without error.
        getSystemService(NotificationManager::class.java)
            ?.createNotificationChannel(channel)
    }
}
