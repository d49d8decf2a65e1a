package unnamed

import android.content.Context
import android.os.Build

/** The installed app's version, as the update check compares it with the server's. */
object AppVersion {
    fun versionCode(context: Context): Int {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return if (Build.VERSION.SDK_INT >= 28) {
            packageInfo.longVersionCode.toInt()
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode
        }
    }
}
