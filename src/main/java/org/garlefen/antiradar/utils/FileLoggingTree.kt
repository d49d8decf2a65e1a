/*
 * Appends every Timber log call except verbose ones to a text file, one timestamped line per call.
 * The file is chosen and created on the first write: public Downloads when
 * MyConst.DEBUG_SAVE_TO_EXTERNAL is set on devices below Android 10, otherwise the app's internal
 * files directory.
 */
package org.garlefen.antiradar.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log
import org.garlefen.antiradar.MyConst
import timber.log.Timber
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileLoggingTree(private val context: Context) : Timber.Tree() {

    companion object {
        private fun getInternalLogFile(context: Context): File {
            return File(context.filesDir, MyConst.FILE_LOG)
        }

        private fun getExternalLogFile(context: Context): File {
            val publicDownloadsDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            )

            return File(publicDownloadsDir, MyConst.FILE_LOG)
        }
    }

    /**
     * Resolved lazily, so the file is chosen and created only on the first log call. If the
     * initializer throws, the exception lands in log's catch, and Kotlin's lazy tries again on the
     * next call.
     */
    private val logFile: File by lazy {
        val file = if (MyConst.DEBUG_SAVE_TO_EXTERNAL && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            getExternalLogFile(context)
        } else {
            getInternalLogFile(context)
        }

        if (!file.exists()) {
            file.parentFile?.mkdirs()
            file.createNewFile()
        }
        file
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        try {
            // A new appending writer is opened and closed for each message, so each line reaches
            // the file before log returns. The tag and the throwable are not written. The
            // timestamp is day.month hour:minute:second, with no year.
            FileWriter(logFile, true).use { writer ->
                // Verbose messages are not written to the file
                if (priority != Log.VERBOSE) {
                    val time = SimpleDateFormat("dd.MM HH:mm:ss", Locale.getDefault()).format(Date())
                    writer.write("[$time] $message\n")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
