/*
 * Logs any uncaught exception with its stack trace, restarts WheelActivity in a fresh task
 * carrying that trace under the "crash" extra, and then ends the process with status 1.
 */
package unnamed

import android.content.Intent
import android.util.Log
import org.garlefen.antiradar.MyApp
import org.garlefen.antiradar.ui.activities.WheelActivity
import kotlin.system.exitProcess
import timber.log.Timber

class CrashHandler(@JvmField val application: MyApp) : Thread.UncaughtExceptionHandler {

    // 接收到一个未捕获的异常时调用，参数包括异常状态的线程
    override fun uncaughtException(thread: Thread, error: Throwable) {
        Timber.e("Uncaught exception occurred: $error")
        Timber.e("???????????????????????")
        val logMessage = Log.getStackTraceString(error)
        Timber.e(logMessage)

        val crashIntent = Intent(application, WheelActivity::class.java)
        crashIntent.putExtra("crash", logMessage)
        // NEW_TASK lets the application context start an activity; CLEAR_TASK and CLEAR_TOP drop
        // the existing activity stack.
        crashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        application.startActivity(crashIntent)

        // The process exits right after the start request, so nothing after this handler runs in
        // the crashed process.
        exitProcess(1)
    }
}
