/*
 * Activity-result callback that ignores the result's contents and re-queries the live permission
 * state instead, reporting it as a Boolean.
 */
package unnamed

import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.result.ActivityResult

class PermissionChecker2(val context: Context, val callback: (Boolean) -> Unit, val mode: Int) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        when (mode) {
            // Mode 0 checks the battery-optimization exemption for this package; any other mode
            // checks overlay permission.
            0 -> callback(
                (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
                    .isIgnoringBatteryOptimizations(context.packageName)
            )

            else -> callback(
                Settings.canDrawOverlays(context)
            )
        }
    }
}
