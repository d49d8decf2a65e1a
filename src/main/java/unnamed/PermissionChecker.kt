package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The permissions and settings the radar needs, checked on the application context. Indexed by a
 * permission or settings action, it tells whether that one is granted (null: not one of them).
 */
class PermissionChecker @Inject constructor(@ApplicationContext val context: Context) {

    // Background location, and each step the wizard may skip unless the user skipped it
    fun hasPermissions(): Boolean =
        hasBackgroundLocation() &&
            (hasNotificationPermission() || AppState.look.skipNotification) &&
            (canDrawOverlays() || AppState.look.skipOverlay)

    fun hasBackgroundLocation(): Boolean = granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

    fun hasNotificationPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || granted(context, Manifest.permission.POST_NOTIFICATIONS)

    fun isIgnoringBatteryOptimizations(): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)

    fun canDrawOverlays(): Boolean = Settings.canDrawOverlays(context)

    operator fun get(permission: String): Boolean? = when (permission) {
        Manifest.permission.ACCESS_FINE_LOCATION -> granted(context, permission)
        Manifest.permission.ACCESS_BACKGROUND_LOCATION -> hasBackgroundLocation()
        Manifest.permission.POST_NOTIFICATIONS -> hasNotificationPermission()
        Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS -> isIgnoringBatteryOptimizations()
        Settings.ACTION_MANAGE_OVERLAY_PERMISSION -> canDrawOverlays()
        else -> null
    }

    companion object {
        // What recording the avatar video needs
        val requiredPermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

        fun hasCameraPermission(context: Context): Boolean = requiredPermissions.all { granted(context, it) }

        private fun granted(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
