package org.garlefen.antiradar

import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.garlefen.antiradar.data.Cam
import org.garlefen.antiradar.data.DirToCar
import org.garlefen.antiradar.service.RadarService
import org.garlefen.antiradar.utils.MySettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppState

@RunWith(RobolectricTestRunner::class)
class RadarServiceTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApp>()

    // A speed camera (60 km/h) facing north-bound cars, so a car driving north meets it head on
    private val cam = Cam(1, "", 55.75, 37.61, MyConst.TYPE_SPEED, 60, 2, 180, 0, 0.0, "",
        DirToCar.M, 0.0, 0.0)

    @Before
    fun setUp() {
        StartTest.grantAll(app)
        AppState.look.skipNotification = false
        AppState.look.skipOverlay = true
        MySettings.cams = listOf(cam)
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun intent(action: String) = Intent(app, RadarService::class.java).setAction(action)

    private fun fix(lat: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = 37.61
        bearing = 0f
        speed = 60 / 3.6f
        accuracy = 5f
        time = System.currentTimeMillis()
        // The provider passes on one fix a second (its minimum time), measured on this clock
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    @Test
    fun startServiceGoesForegroundFollowsGpsWarnsAndStops() {
        val controller = Robolectric.buildService(RadarService::class.java, intent("START_SERVICE")).create()
        val service = controller.get()
        // Robolectric has no Google services: the platform providers carry the fixes
        service.gpsSmart.fused = false
        controller.startCommand(0, 1)
        idle(1)
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(service.serviceRunning)

        // A car is connected (Android Auto), so alerts also go out as car notifications
        AppState.connected = true
        // Driving north past the camera, about 28 m a fix
        val manager = app.getSystemService(LocationManager::class.java)!!
        var warned = false
        for (i in 0 until 30) {
            shadowOf(manager).simulateLocation(fix(55.745 + i * 0.00025))
            idle(2)
            if (service.currentCam == cam && service.sharedRepo.distanceFlow.value.distanceStr.isNotEmpty()) warned = true
        }
        assertEquals(55.745, service.baseLatitude, 1e-6)
        assertTrue(service.odometer > 500)
        assertTrue(warned)
        // The camera alert is posted for the car beside the service's own notification
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(notifications.toString(), notifications.size > 1)

        service.onStartCommand(intent("STOP_SERVICE"), 0, 2)
        idle(1)
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
    }

    @Test
    fun testModeDrivesPastTheCameraAndStops() {
        val controller = Robolectric.buildService(RadarService::class.java, intent("START_TEST"))
            .create().startCommand(0, 1)
        val service = controller.get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        idle(1)
        assertTrue(service.testModeActive)

        // 2 km at 60 km/h: the camera comes within reach and is warned of
        var warned = false
        repeat(130) {
            idle(1)
            if (service.currentCam == cam) warned = true
        }
        assertTrue(warned)
        assertTrue(service.odometer > 1000)

        service.onStartCommand(intent("STOP_TEST"), 0, 2)
        idle(1)
        assertFalse(service.testModeActive)
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
    }
}
