/*
 * Walks an ordered list of permission steps, checking the current one each time the lifecycle
 * owner resumes. index marks the step still waiting, and retryCount is reset whenever a step
 * passes. Both are Compose int states, so UI that reads them updates as they change. Once the last
 * step is confirmed, onAllGranted runs.
 */
package unnamed

import android.content.pm.PackageManager
import android.provider.Settings
import androidx.compose.runtime.MutableIntState
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class PermissionObserver(
    val items: List<PermissionItem>,
    val permissionChecker: PermissionChecker,
    val onAllGranted: () -> Unit,
    val index: MutableIntState,
    val retryCount: MutableIntState,
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Only ON_RESUME triggers a check. After index reaches items.size nothing more happens, so
        // onAllGranted fires on the one resume that passes the final step.
        if (event == Lifecycle.Event.ON_RESUME && index.intValue < items.size) {
            val current = items[index.intValue]

            // Permission names and Settings action strings are matched in one when. Any value not
            // listed counts as not granted, so such an entry keeps index from moving past it.
            val granted = when (current.permission) {
                android.Manifest.permission.ACCESS_FINE_LOCATION ->
                    ContextCompat.checkSelfPermission(
                        permissionChecker.context,
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                    ) == PackageManager.PERMISSION_GRANTED

                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION ->
                    permissionChecker.hasBackgroundLocation()

                android.Manifest.permission.POST_NOTIFICATIONS ->
                    permissionChecker.hasNotificationPermission()

                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS ->
                    permissionChecker.isIgnoringBatteryOptimizations()

                Settings.ACTION_MANAGE_OVERLAY_PERMISSION ->
                    permissionChecker.canDrawOverlays()

                else -> false
            }

            // At most one step advances per resume. With three items and index 1, a granted check
            // moves index to 2 and then waits for the next resume. A failed check changes nothing,
            // retryCount included.
            if (granted) {
                index.intValue++
                retryCount.intValue = 0
                if (index.intValue >= items.size) {
                    onAllGranted()
                }
            }
        }
    }
}
