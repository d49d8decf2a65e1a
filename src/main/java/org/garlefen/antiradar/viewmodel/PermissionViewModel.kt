/*
 * Lists the wizard steps and offers one check per kind of step. Runtime permissions go through
 * ContextCompat.checkSelfPermission, the battery step asks PowerManager and the overlay step asks
 * OverlayPermissionHelper. A skip choice is written into AppState.look, and then the whole look is
 * saved through MyPrefs. The saved settings are therefore whatever AppState.look holds at that
 * moment, and readPrefs is what loads them from storage.
 */
package org.garlefen.antiradar.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.garlefen.antiradar.R
import org.garlefen.antiradar.utils.MyPrefs
import org.garlefen.antiradar.utils.NetworkUtils
import org.garlefen.antiradar.utils.OverlayPermissionHelper
import unnamed.AppState
import unnamed.PermissionItem

/**
 * The permission wizard's steps, in the order they are shown, and the checks that skip a step that
 * is already granted. The skip flags are part of the saved settings (Look).
 */
@HiltViewModel
class PermissionViewModel @Inject constructor() : ViewModel() {

    @Inject
    lateinit var myPrefs: MyPrefs

    @Inject
    lateinit var networkUtils: NetworkUtils

    /**
     * Entries mix manifest permission names with Settings action strings: the battery and overlay
     * steps are settings screens, not runtime permissions.
     */
    val permissionList = listOf(
        PermissionItem(Manifest.permission.POST_NOTIFICATIONS, R.string.permission_post_notification, true),
        PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, R.string.permission_rationale_location, false),
        PermissionItem(Manifest.permission.ACCESS_BACKGROUND_LOCATION, R.string.permission_rationale_background, false),
        PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_write_storage, false),
        PermissionItem(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, R.string.permission_rationale_battery, true),
        PermissionItem(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, R.string.permission_rationale_overlay, true)
    )

    // Reads the saved settings, with their skip flags, into AppState.look
    fun readPrefs() {
        // With no saved config, or one that does not parse, AppState.look keeps its current value.
        val json = myPrefs.read(MyPrefs.CONFIG_APP) ?: return
        myPrefs.parseSettingsData(json)?.let { AppState.look = it }
    }

    /**
     * Below Android 13 (TIRAMISU) notifications need no runtime permission, so the step counts as
     * granted.
     */
    fun hasPostNotificationsPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            isGranted(context, Manifest.permission.POST_NOTIFICATIONS)

    fun hasFineLocationPermission(context: Context): Boolean =
        isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)

    fun hasBackgroundLocationPermission(context: Context): Boolean =
        isGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        // True when this package is on the system's list of apps exempt from battery optimisation.
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    fun hasOverlayPermission(context: Context): Boolean = OverlayPermissionHelper.hasOverlayPermission(context)

    fun skipNotificationPermissions(skip: Boolean) {
        // Only the flag changes in memory; savePrefs then persists it together with all other
        // settings.
        AppState.look.skipNotification = skip
        savePrefs()
    }

    fun skipOverlayPermissions(skip: Boolean) {
        AppState.look.skipOverlay = skip
        savePrefs()
    }

    /**
     * Writes the whole look as JSON under CONFIG_APP, not just the changed skip flag.
     */
    private fun savePrefs() = myPrefs.write(MyPrefs.CONFIG_APP, myPrefs.configAppToJson(AppState.look))

    /**
     * Any result other than PERMISSION_GRANTED gives false.
     */
    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
