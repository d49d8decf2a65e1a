/*
 * Checks the overlay permission and opens the settings screens that grant it. Each open call goes
 * through start, which adds FLAG_ACTIVITY_NEW_TASK so a non-activity context can launch the
 * screen. It returns false, rather than throwing, when no activity handles the intent.
 */
package org.garlefen.antiradar.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import timber.log.Timber

/**
 * The overlay ("display over other apps") permission: the check and the settings screens that
 * grant it.
 */
object OverlayPermissionHelper {

    fun hasOverlayPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * The package URI opens the permission page of this app itself.
     */
    fun createOverlayPermissionIntent(context: Context): Intent? =
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))

    fun openOverlaySettings(context: Context): Boolean =
        start(context, createOverlayPermissionIntent(context))

    /**
     * Without a package URI, the screen lists every app that can hold the permission.
     */
    fun openSystemOverlaySettings(context: Context): Boolean =
        start(context, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))

    /**
     * Fallback page: this app's details screen.
     */
    fun openAppSettings(context: Context): Boolean =
        start(context, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}")))

    // False when no activity handles the intent
    private fun start(context: Context, intent: Intent?): Boolean {
        if (intent == null) return false
        return try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            Timber.w("No activity for ${intent.action}")
            false
        }
    }
}
