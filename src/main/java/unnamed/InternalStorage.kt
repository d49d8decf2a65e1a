/*
 * Reads and manages small files in the app's private files directory. It can report a file's size,
 * move log.txt into a log2.txt backup, cut log.txt down to a single newline, and read any file as
 * UTF-8 text. readFile uses the injected application context; the other methods use the context
 * argument they are given. Read errors are logged and become null, while errors from clearing the
 * log are printed.
 */
package unnamed

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import timber.log.Timber

class InternalStorage @Inject constructor(@ApplicationContext val context: Context) {
        // get size of a file in bytes, -1 if it does not exist
        fun getFileSize(context: Context, fileName: String): Long {
            val file = File(context.filesDir, fileName)
            if (file.exists()) {
                return file.length()
            }
            return -1
        }

        /**
         * log2.txt is deleted before the rename, so the rename never targets an existing file.
         */
        fun backupLog(context: Context) {
            val fLog = File(context.getFilesDir(), "log.txt")
            val fLog2 = File(context.getFilesDir(), "log2.txt")
            if (fLog2.exists()) {
                fLog2.delete()
            }
            // The second check skips the rename if the old backup could not be deleted, so both
            // files stay as they were.
            if (fLog.exists() && ! fLog2.exists()) {
                fLog.renameTo(fLog2)
            }
        }

        /**
         * MODE_PRIVATE without the append flag truncates log.txt, or creates it, so afterwards the
         * file holds one newline.
         */
        fun clearLog(context: Context) {
            try {
                context.openFileOutput("log.txt", Context.MODE_PRIVATE).use {
                    it.write(
                        "\n".toByteArray()
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    fun readFile(filename: String): String? {
        try {
            val file = File(context.filesDir, filename)
            // A missing file and a read exception both return null with the same log line, so
            // callers cannot tell them apart.
            return if (file.exists()) {
                file.readText(Charsets.UTF_8)
            } else {
                Timber.e("readFileInternalStorage - error reading: $filename")
                null
            }
        } catch (e: Exception) {
            Timber.e("readFileInternalStorage - error reading: $filename")
            return null
        }
    }


}
