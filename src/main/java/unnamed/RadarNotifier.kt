/*
 * Builds a high-priority notification that also targets the car screen through CarAppExtender, but
 * only while AppState.connected is true. The init block loads the app icon and converts it to a
 * bitmap using scaleIcon. showRadarAlert catches and logs any failure, so callers never see an
 * exception from posting.
 */
package unnamed

import timber.log.Timber
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.car.app.notification.CarAppExtender
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import org.garlefen.antiradar.R
import org.garlefen.antiradar.androidauto.AAService

class RadarNotifier @Inject constructor(@ApplicationContext val context: Context) {

    init {
        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        val drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_icon_256)
        drawable?.let { scaleIcon(it) }
    }

    /**
     * Produces a bitmap at the drawable's intrinsic size.
     */
    private fun scaleIcon(drawable: Drawable) {

        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight

            if (drawable is BitmapDrawable) {
                val bitmapDrawable = drawable
                if (bitmapDrawable.bitmap != null) {
                    // When the intrinsic size already matches, the existing bitmap is reused;
                    // otherwise a filtered, scaled copy is made.
                    if (width == bitmapDrawable.bitmap.width
                        && height == bitmapDrawable.bitmap.height
                    ) {
                        bitmapDrawable.bitmap
                    } else {
                        Bitmap.createScaledBitmap(bitmapDrawable.bitmap, width, height, true)
                    }
                } else {
                    // A BitmapDrawable with no bitmap throws, and since init calls this method,
                    // constructing the notifier fails.
                    throw IllegalArgumentException("bitmap is null")
                }
            } else {
                // Bounds are saved so that drawing at 0,0 with the intrinsic size can be undone
                // afterwards, leaving the drawable positioned as before.
                val left: Int = drawable.bounds.left
                val top: Int = drawable.bounds.top
                val right: Int = drawable.bounds.right
                val bottom: Int = drawable.bounds.bottom

                // Drawables with no intrinsic size report -1, which createBitmap rejects with an
                // exception.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                drawable.setBounds(0, 0, width, height)

                val canvas = Canvas(bitmap)
                drawable.draw(canvas)

                drawable.setBounds(left, top, right, bottom)

            }
    }

    @SuppressLint("LaunchActivityFromNotification")
    fun showRadarAlert(message: String) {
        // When not connected to the car, the method returns at once, and nothing is logged or
        // posted.
        if (!AppState.connected) return // la campana no se mostrará en Android Auto

        Timber.i("sendCarNotification aa=${AppState.connected} msg=$message")

        try {


            val channelId = "radar_channel"
            // The fixed id means each new alert replaces the previous one rather than stacking.
            val notificationId = 25

            // Crear y mostrar notificación
            val notificationBuilder = NotificationCompat.Builder(context, channelId)

            notificationBuilder.setSmallIcon(R.drawable.ic_good)
            notificationBuilder.setContentTitle("No Radars!")
            notificationBuilder.setContentText(message)
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
            notificationBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            notificationBuilder.setAutoCancel(true)
            // The alert dismisses itself after 6 seconds; together with setOnlyAlertOnce, a
            // replacement under the same id updates silently.
            notificationBuilder.setTimeoutAfter(6_000L)
            notificationBuilder.setOnlyAlertOnce(true)
            notificationBuilder.setOngoing(false)
            // Marks the notification as high importance for the car display, then copies those car
            // settings into this builder.
            CarAppExtender.Builder().setImportance(NotificationManager.IMPORTANCE_HIGH).build()
                .extend(notificationBuilder)

            notificationBuilder.setSmallIcon(R.drawable.ic_good)
            notificationBuilder.build()

            val service = Intent(context, AAService::class.java)

            // Tapping starts AAService; FLAG_IMMUTABLE is required for PendingIntents targeting
            // Android 12 and later.
            notificationBuilder.setContentIntent(
                PendingIntent.getService(context, 0, service, PendingIntent.FLAG_IMMUTABLE))


            val cm = NotificationManagerCompat.from(context)
            // The builder is still mutable, so this build includes the content intent that was set
            // after the earlier build call.
            cm.notify(null, notificationId, notificationBuilder.build())


            Timber.i(
                "Radar alert shown: $message (id=$notificationId)"
            )

        } catch (e: Exception) {
            Timber.e("Failed to show radar alert:$e")
        }
    }

}
