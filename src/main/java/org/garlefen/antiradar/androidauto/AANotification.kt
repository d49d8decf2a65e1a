/*
 * Builds and posts alert notifications on one high-importance channel, with a car-host extension
 * so they also show on Android Auto. The channel is created in init when the singleton is built,
 * so it exists before any notify call. sendCarNotification posts only while AppState.connected is
 * true and picks either MySettings.limitBitmap or the app icon as large icon. showUrgentRadarAlert
 * posts a max-priority alarm-category alert. Both take ids from one shared counter in the
 * companion, so each alert gets a fresh id and does not replace an earlier one.
 */
package org.garlefen.antiradar.androidauto

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import androidx.car.app.notification.CarAppExtender
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import org.garlefen.antiradar.R
import org.garlefen.antiradar.utils.MySettings
import timber.log.Timber
import unnamed.AppState

@Singleton
class AANotification @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    val bitmapEmpty: Bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    /**
     * Rendered from the icon drawable at construction; the !! throws there if the resource cannot
     * be loaded.
     */
    val bitmapApp: Bitmap = ContextCompat.getDrawable(context, R.drawable.ic_icon_256)!!.toBitmap()

    companion object {
        private const val CHANNEL_ID = "radar_alerts_channel"
        private const val CHANNEL_NAME = "Radar Alerts"
        // Lives in the companion, so it is shared per process rather than per instance, and both
        // posting methods advance it.
        private var notificationId = 2000 // Start from 2000
    }

    init {
        createRadarChannel()
    }

    private fun createRadarChannel() {
        val importance = NotificationManager.IMPORTANCE_HIGH // This makes it auto-head-up
        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance).apply {
            description = "Speed camera and radar alerts"
            setShowBadge(false)
            enableLights(false)
            enableVibration(true)
            // No sound on the channel, so with vibration enabled its alerts vibrate silently.
            setSound(null, null)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        
        // Creating a channel whose id already exists keeps the user's changes to it, so running
        // this again does no harm.
        notificationManager.createNotificationChannel(channel)
        
        Timber.d("Radar notification channel created")
    }


    /**
     * The limitBitmap flag selects MySettings.limitBitmap as large icon instead of the app icon;
     * message fills title, text and big text, so the empty default gives a blank alert.
     */
    fun sendCarNotification(limitBitmap: Boolean, message: String = "") {
        Timber.d( "sendCarNotification aa=${AppState.connected} msg=$message")
        // Without a connected car host nothing is built or posted.
        if (!AppState.connected) {
            return
        }

        val bitmap = if (limitBitmap) {
            MySettings.limitBitmap
        } else {
            bitmapApp
        }

        try {
            val bigTextStyle = NotificationCompat.BigTextStyle().bigText(message)

            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setLargeIcon(bitmap)
                .setSmallIcon(R.drawable.ic_empty)
                .setContentText(message)
                .setContentTitle(message)
                .setStyle(bigTextStyle)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_NAVIGATION) 
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true) // Dismiss when tapped
                .setTimeoutAfter(6000) // Auto-dismiss after 6 seconds
                .setOnlyAlertOnce(true) // Prevent re-alerting
                .extend(
                    CarAppExtender.Builder()
                        .setContentTitle(message)
                        .setContentText(message)
                        .setImportance(NotificationManager.IMPORTANCE_HIGH)
                        .build()
                )
                .build()

            // Post-increment: this alert takes the current value, e.g. 2000, and the next one gets
            // 2001, so alerts stack instead of replacing each other.
            val id = notificationId++
            NotificationManagerCompat.from(context).notify(id, notification)
  
            Timber.d("Radar alert shown: $message")
        } catch (e: Exception) {
            // Failures are only logged; the caller gets no signal.
            Timber.e(e, "Failed to show radar alert")
        }
    }

    /**
     * For immediate dangerous situations
     */
    fun showUrgentRadarAlert(distance: Int, speedLimit: Int) {
        // Unlike sendCarNotification, this posts even when no car is connected.
        try {
            // With distance 350 and speedLimit 60 the text reads "РАДАР 350м • 60 км/ч".
            val message = "РАДАР ${distance}м • $speedLimit км/ч"

            // Posted on the same channel, so the channel's settings apply; the vibrate pattern and
            // priority set here take effect only where the system ignores channels.
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_complex) 
                .setContentTitle("🚨 КАМЕРА!")
                .setContentText(message)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_MAX) // MAX for urgency
                .setCategory(NotificationCompat.CATEGORY_ALARM) // Marks as urgent
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setTimeoutAfter(5000) // Shorter timeout for urgent alerts
                .setVibrate(longArrayOf(0, 200, 100, 200)) // Vibration pattern
                .extend(
                    CarAppExtender.Builder()
                        .setContentTitle("🚨 КАМЕРА!")
                        .setContentText(message)
                        .setImportance(NotificationManager.IMPORTANCE_HIGH)
                        .build()
                )
                .build()

            // Same counter as sendCarNotification.
            val id = notificationId++
            NotificationManagerCompat.from(context).notify(id, notification)

        } catch (e: Exception) {
            Timber.e(e, "Failed to show urgent radar alert")
        }
    }
}
