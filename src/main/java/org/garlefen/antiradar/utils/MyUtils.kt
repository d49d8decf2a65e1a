package org.garlefen.antiradar.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Small helpers shared by the settings, licence, GPS and report code.
 */
object MyUtils {

    // The voice volume is a percentage: up to 100 it scales the player's volume; above 105 each
    // point over 100 raises the loudness boost by 60.
    fun calculateVolume() {
        MySettings.volumeKoefVoice = (MySettings.look.volumeVoice.toFloat() / 100).coerceAtMost(1.0f)
        MySettings.loudness = 0
        if (MySettings.look.volumeVoice > 105) {
            MySettings.loudness = ((MySettings.look.volumeVoice - 100).toFloat() * 6000.0 / 100.0).toInt()
        }
    }

    // A number with three decimals for the logs, e.g. 12.3456 gives "12.346".
    fun double3(value: Double): String = String.format(Locale.US, "%.3f", value)

    // Date and time of a moment in millis, as the licence logs show it.
    fun showDateAndTime(millis: Long): String =
        SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()).format(Date(millis))

    // A span of millis as h:mm:ss; a negative span keeps its minus sign.
    fun millisToHMS(millis: Long): String {
        val sign = if (millis < 0) "-" else ""
        val seconds = kotlin.math.abs(millis) / 1000
        return String.format(Locale.US, "%s%d:%02d:%02d", sign, seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    // True when none of the app's processes is in the foreground.
    fun isAppInBackground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val procs = am.runningAppProcesses ?: return false
        val pkg = context.packageName
        return procs.none { it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.processName == pkg }
    }

    // Opens a mail app with the message; a file (under filesDir) goes along through the app's
    // FileProvider, which lets the mail app read it.
    fun sendEmail(context: Context, email: String, subject: String, text: String, filePath: String?) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
            if (filePath != null) {
                putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "${context.packageName}.provider", File(filePath)))
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
        context.startActivity(Intent.createChooser(intent, subject))
    }
}
