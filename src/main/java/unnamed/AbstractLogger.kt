/*
 * Formats a log message from a format string, varargs and an optional exception's stack trace,
 * then passes the text and priority to the subclass's write. The level methods only choose an
 * android.util.Log priority.
 */
package unnamed

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

@Suppress("unused")
abstract class AbstractLogger {
    /**
     * Cleared at the start of every log call, so a tag set on this thread is dropped before each
     * message is written.
     */
    val currentTag = ThreadLocal<String?>()

    open fun debug(msg: String?, vararg args: Any?) {
        log(Log.DEBUG, null, msg, *args)
    }

    open fun errorWithCause(ex: Exception?, msg: String?, vararg args: Any?) {
        log(Log.ERROR, ex, msg, *args)
    }

    open fun error(msg: String?, vararg args: Any?) {
        log(Log.ERROR, null, msg, *args)
    }

    open fun info(msg: String?, vararg args: Any?) {
        log(Log.INFO, null, msg, *args)
    }

    abstract fun write(priority: Int, msg: String?)

    fun log(priority: Int, ex: Exception?, msg: String?, vararg args: Any?) {
        if (currentTag.get() != null) {
            currentTag.remove()
        }
        var message: String?
        if (msg == null || msg.isEmpty()) {
            if (ex == null) {
                return
            }
            val sr = StringWriter(256)
            val pw = PrintWriter(sr, false)
            ex.printStackTrace(pw)
            pw.flush()
            message = sr.toString()
        } else {
            message = msg
            if (args.isNotEmpty()) {
                // Formatting runs only when args were given: ("n=%d", 3) gives "n=3". Without
                // args, a literal % passes through unchanged.
                message = String.format(message, *args)
            }
            if (ex != null) {
                val sr = StringWriter(256)
                val pw = PrintWriter(sr, false)
                ex.printStackTrace(pw)
                pw.flush()
                message = "$message\n$sr"
            }
        }
        write(priority, message)
    }

    open fun warn(msg: String?, vararg args: Any?) {
        log(Log.WARN, null, msg, *args)
    }

}
