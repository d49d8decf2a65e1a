package org.garlefen.antiradar.service

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationCompat
import dagger.hilt.android.AndroidEntryPoint
import org.garlefen.antiradar.R
import timber.log.Timber

/**
 * The radar as a foreground service: START_SERVICE (GPS mode) and START_TEST put it in the
 * foreground with its notification, STOP_SERVICE and STOP_TEST end it.
 */
@AndroidEntryPoint(Service::class)
class RadarService : Hilt_RadarService() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.i("RadarService - onStartCommand action=${intent?.action}")
        when (intent?.action) {
            "START_SERVICE", "START_TEST" -> {
                val text = getString(if (intent.action == "START_TEST") R.string.test_started else R.string.service_started)
                val notification = NotificationCompat.Builder(this, "radar_channel")
                    .setSmallIcon(R.drawable.ic_good)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(text)
                    .setOngoing(true)
                    .build()
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
            }
            "STOP_SERVICE", "STOP_TEST" -> {
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        return START_STICKY
    }
}
