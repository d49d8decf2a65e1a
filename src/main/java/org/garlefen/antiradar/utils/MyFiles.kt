/*
 * Wraps file operations for an injected application context: appending GPS track lines as CSV,
 * reading whole files or lines, copying assets, extracting and reading password-protected zip
 * archives, and renaming, deleting and measuring files. Most methods resolve names relative to
 * context.filesDir. Several methods take their own Context parameter and use it instead of the
 * injected one. Most failures are logged and turned into null, false or -1 rather than thrown.
 */
package org.garlefen.antiradar.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.data.Car
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Built by the Hilt injector with the application context, which is used by saveGpsRoute and the
 * read and remove helpers.
 */
class MyFiles @Inject constructor(
    @param:ApplicationContext private val context: Context
) {

    // Save gps track
    fun saveGpsRoute(position: Car?, fileName: String) {

        // A null position is skipped silently, and no file is created or touched.
        if (position == null) return

        // Only the time of day is recorded, so a track that spans midnight has timestamps that
        // restart from 00:00:00. Each line is time,lat,lon,azimuth,speed, for example
        // 14:07:09,55.75,37.61,90.0,12.5, with each number turned to text by Kotlin's default
        // string conversion.
        val currentTime = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())

        // Create the location data to log
        val logLine = currentTime + "," +
                position.lat + "," +
                position.lon + "," +
                position.azimuth + "," +
                position.speed + "\n"

        // External storage is used only in debug mode on devices below Android 10
        if (MyConst.DEBUG_SAVE_TO_EXTERNAL && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // This path puts the file in a public Downloads subfolder or in the app-specific
            // external directory, depending on the storage permission.
            saveToExternalStorage(context, fileName, logLine)
        } else {
            // Appends to filesDir/fileName, the same location that readLinesFromInternal and
            // removeFile use.
            saveToInternalStorage(fileName, logLine)
        }
    }

    // Save data to internal storage as CSV
    private fun saveToInternalStorage(fileName: String, line: String) {
        // Only IOException is caught. The file is created on the first append and keeps growing,
        // since nothing here truncates it.
        try {
            // Internal storage file
            val file = File(context.filesDir, fileName)
            FileWriter(file, true).use { writer ->
                writer.append(line) // Append the new line of data to the file
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the whole file as UTF-8 text, or null when the file is missing or reading fails.
     * Both cases are logged.
     */
    fun readFileInternalStorage(filename: String): String? {
        return try {
            val file = File(context.filesDir, filename)

            if (file.exists()) {
                file.readText(Charsets.UTF_8)
            } else {
                Timber.e("readFileInternalStorage - error reading: $filename")
                null
            }
        } catch (e: Exception) {
            Timber.e("readFileInternalStorage - error reading: $filename")
            null
        }
    }

    /**
     * Unlike readFileInternalStorage, a missing file returns null without logging, and an existing
     * empty file gives an empty list. Line terminators are stripped, so a track written by
     * saveGpsRoute yields one CSV record per element.
     */
    suspend fun readLinesFromInternal(fileName: String): List<String>? {
        return try {
            val file = File(context.filesDir, fileName)
            if (file.exists()) file.readLines(Charsets.UTF_8) else null
        } catch (e: Exception) {
            Timber.e("readFileInternalStorage file=$fileName error=$e")
            null
        }
    }

    // Save data to external storage as CSV
    private fun saveToExternalStorage(context: Context, fileName: String, logLine: String) {
        try {
            // Check if we're on Android 10 (API 29) or higher
            val isAndroid10OrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

            if (isAndroid10OrHigher) {
                // On Android 10+, use app-specific directory which doesn't require permissions
                saveToAppExternalDir(context, fileName, logLine)
            } else {
                // On older versions, check if we have permission
                if (hasStoragePermission(context)) {
                    // We have permission, use public Downloads folder
                    saveToPublicDownloads(fileName, logLine)
                } else {
                    // No permission, fallback to app-specific directory
                    saveToAppExternalDir(context, fileName, logLine)
                }
            }
        } catch (e: Exception) {
            // The fallback runs outside the try, so an exception thrown by it propagates to
            // saveGpsRoute.
            e.printStackTrace()
            // If anything fails, try the app-specific directory as fallback
            saveToAppExternalDir(context, fileName, logLine)
        }
    }

    // Helper method to check if we have external storage permission
    private fun hasStoragePermission(context: Context): Boolean {
        val permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        // checkSelfPermission only reports the current grant state and never prompts the user.
        val result = ContextCompat.checkSelfPermission(context, permission)
        return result == PackageManager.PERMISSION_GRANTED
    }

    // Save to public Downloads folder (only if permission is granted)
    private fun saveToPublicDownloads(fileName: String, logLine: String) {
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Files go into an antiradar subfolder of Downloads, while FileLoggingTree writes straight
        // into Downloads.
        val targetDir = File(downloadsDir, "antiradar")

        // The result of mkdirs is not checked. If the folder cannot be made, the FileWriter below
        // throws and saveToExternalStorage falls back to the app-specific directory.
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }

        val targetFile = File(targetDir, fileName)
        FileWriter(targetFile, true).use { writer ->
            writer.append(logLine)
        }
    }

    // Save to app-specific directory (no permission needed)
    private fun saveToAppExternalDir(context: Context, fileName: String, logLine: String) {
        // getExternalFilesDir creates the directory when needed, and returns null when shared
        // storage is unavailable. In that case the line is dropped without any log.
        val appExternalDir = context.getExternalFilesDir("antiradar")

        if (appExternalDir != null) {
            val file = File(appExternalDir, fileName)
            FileWriter(file, true).use { writer ->
                writer.append(logLine)
            }
        }
    }

    fun removeFile(path: String) {
        val file = File(context.filesDir, path)
        // The boolean result of delete is discarded, so a missing file and a failed delete look
        // the same to the caller.
        file.delete()
    }

    fun copyFileFromAssetsToInternalStorage(
        context: Context,
        assetFileName: String,
        destinationFileName: String? = null,
        destinationSubDir: String? = null
    ): Boolean {
        // destinationFileName defaults to the asset name. destinationSubDir, when given, is
        // created under filesDir before the copy.
        val destName = destinationFileName ?: assetFileName
        val destDir = if (destinationSubDir != null) {
            File(context.filesDir, destinationSubDir).apply { mkdirs() }
        } else {
            context.filesDir
        }
        // An existing file with the same name is overwritten, not appended to.
        val outputFile = File(destDir, destName)

        return try {
            context.assets.open(assetFileName).use { inputStream ->
                FileOutputStream(outputFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte
                    // asset is written in chunks of 1024, 1024 and 452 bytes.
                    while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                }
            }
            true
        } catch (e: IOException) {
            Timber.e("copyFileFromAssetsToInternalStorage - error=$e")
            // On failure the method returns false and may leave a partial or empty outputFile
            // behind.
            false
        }
    }

    fun unzipWithPassword(
        context: Context,
        inputZipPath: String,
        outputDirName: String,
        password: String
    ): Boolean {
        // Both paths are relative to filesDir, and the output folder is created before extraction
        // if it is missing.
        val zipFile = File(context.filesDir, inputZipPath)
        val destinationDir = File(context.filesDir, outputDirName)

        if (destinationDir.exists().not()) {
            destinationDir.mkdirs()
        }

        return try {
            // A wrong password or a corrupt archive is reported by zip4j as ZipException and
            // yields false. Other exception types are not caught here.
            val zip = ZipFile(zipFile, password.toCharArray())
            zip.extractAll(destinationDir.absolutePath)
            true
        } catch (e: ZipException) {
            Timber.e("unzipWithPassword - error=$e")
            false
        }
    }

    fun isInternalFileExists(context: Context, fileName: String): Boolean {
        return File(context.filesDir, fileName).exists()
    }

    fun readTextFileFromAssets(context: Context, fileName: String): String? {
        return try {
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: IOException) {
            Timber.e("readTextFileFromAssets error=$e")
            null
        }
    }

    fun getFileLength(context: Context, fileName: String): Long {
        val file = File(context.filesDir, fileName)
        // -1 marks a missing file, which tells it apart from an existing empty file of length 0.
        return if (file.exists()) file.length() else -1L
    }

    fun renameFile(context: Context, oldFileName: String, newFileName: String): Boolean {
        val oldFile = File(context.filesDir, oldFileName)
        val newFile = File(context.filesDir, newFileName)

        // Any file already at newFileName is deleted first, so a rename replaces it. For example,
        // renaming a.tmp to a.json removes the old a.json and then moves a.tmp. If that delete
        // fails, the check below returns false without trying renameTo.
        if (newFile.exists()) newFile.delete()

        return if (oldFile.exists() && !newFile.exists()) {
            oldFile.renameTo(newFile)
        } else {
            false
        }
    }

    fun saveTextToFile(context: Context, fileName: String, text: String): Boolean {
        return try {
            // openFileOutput with MODE_PRIVATE writes into filesDir and truncates existing
            // content, so the file is replaced as a whole. A fileName that contains a path
            // separator makes it throw, and the catch turns that into false.
            context.openFileOutput(fileName, Context.MODE_PRIVATE).use { fos ->
                fos.write(text.toByteArray(Charsets.UTF_8))
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Reads one entry of a password-protected zip in filesDir as UTF-8 text without extracting
     * anything to disk. A missing archive, a missing entry or any exception is logged and returns
     * null.
     */
    suspend fun readTextFromZip(context: Context, zipFilename: String, entryName: String?, password: CharArray): String? {

        Timber.d("readTextFromZip")

        try {
            val zipFile = File(context.filesDir, zipFilename)
            if (!zipFile.exists()) {
                Timber.e("ZIP not found: ${zipFile.absolutePath}")
                return null
            }

            val zip = ZipFile(zipFile, password)

            val fileHeader = if (entryName == null) {
                // Take the first entry that is not a directory
                zip.fileHeaders.firstOrNull { !it.isDirectory }
            } else {
                // getFileHeader returns null for an unknown name, which the check below handles.
                zip.getFileHeader(entryName)
            }

            if (fileHeader == null) {
                Timber.e("Entry not found in zip")
                return null
            }

            // Decryption happens while this stream is read, so errors raised here or during
            // readText fall into the catch below.
            val zipInputStream = zip.getInputStream(fileHeader)

            return zipInputStream.use { input ->
                input.bufferedReader(Charsets.UTF_8).use { reader ->
                    reader.readText()
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to read password zip")
            return null
        }

    }

}
