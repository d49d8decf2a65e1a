package org.garlefen.antiradar

import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import kotlin.math.cos
import kotlin.math.sin
import org.garlefen.antiradar.service.RadarService
import org.garlefen.antiradar.ui.activities.WheelActivity
import org.garlefen.antiradar.viewmodel.MainViewModel
import androidx.lifecycle.ViewModelProvider
import org.garlefen.antiradar.utils.MySettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.AppState

@RunWith(RobolectricTestRunner::class)
class RadarServiceTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApp>()
    private val heard = java.util.Collections.synchronizedList(mutableListOf<DataSource>())

    @Before
    fun setUp() {
        StartTest.grantAll(app)
        AppState.look.skipNotification = false
        AppState.look.skipOverlay = true
        AppState.look.showVideo = false
        AppState.look.country = "RU"
        // The cameras come from the shipped assets
        MySettings.cams = emptyList()
        playSounds(3000, heard)
    }

    @After
    fun tearDown() = closeScreens()

    private fun played(name: String) = (0 until 200).any { asset(name) in heard || run { Thread.sleep(50); idle(1); false } }

    // A fix at the given distance before the camera, on the way that meets it head on
    private fun fix(lat: Double, lon: Double, azimuth: Int, before: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        val rad = Math.toRadians(azimuth.toDouble())
        latitude = lat + before * cos(rad) / 111_319.5
        longitude = lon + before * sin(rad) / (111_319.5 * cos(Math.toRadians(lat)))
        bearing = ((azimuth + 180) % 360).toFloat()
        // Over the camera's 60 km/h and the margin
        speed = 90 / 3.6f
        accuracy = 5f
        time = System.currentTimeMillis()
        // The provider passes on one fix a second (its minimum time), measured on this clock
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    @Test
    fun startOnTheMainScreenWarnsOfTheShippedCameraWithTheChosenSoundsAndStopEndsIt() {
        val main = mainScreen()
        // Warning sound 1 and the speeding sound, chosen in the menu: &signal2 and &signal4
        ShadowChoreographer.setPaused(true)
        AppState.columnCount = 0
        AppState.selectedMode = 0
        ComposeScreen.click(main, "menu")
        val menu = ComposeScreen.windows().last()
        ComposeScreen.click(menu, app.getString(R.string.next_warning_sound) + " 1")
        repeat(2) { ComposeScreen.click(menu, app.getString(R.string.next_speeding_sound)) }
        heard.clear()
        ComposeScreen.click(main, app.getString(R.string.txt_start))
        val controller = deliver(null, "START_SERVICE")
        val service = controller.get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(service.serviceRunning)
        assertTrue(played("voice/rus/lera/start.mp3"))
        // The start voices end before the car sets off: the queue holds four sounds
        idle(8)

        // A car is connected (Android Auto), so alerts also go out as car notifications
        AppState.connected = true
        // The first camera of the shipped data (bkm.txt): 60 km/h, facing azimuth 145
        val manager = app.getSystemService(LocationManager::class.java)!!
        var warned = false
        for (i in 0 until 30) {
            shadowOf(manager).simulateLocation(fix(55.75850, 37.61180, 145, 800.0 - i * 28))
            idle(2)
            val shown = service.sharedRepo.distanceFlow.value.distanceStr
            if (service.currentCam?.lat == 55.75850 && shown.isNotEmpty() && ComposeScreen.texts(main).any { it.contains(shown) }) warned = true
        }
        assertTrue(warned)
        assertTrue(service.odometer > 500)
        assertTrue(played("sound/signal2.mp3"))
        assertTrue(played("sound/signal4.mp3"))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(notifications.toString(), notifications.size > 1)

        ComposeScreen.click(main, app.getString(R.string.txt_stop))
        deliver(controller, "STOP_SERVICE")
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
        assertTrue(shadowOf(manager).locationUpdateListeners.isEmpty())
    }

    @Test
    fun testOnTheMainScreenDrivesPastTheCameraAndStops() {
        val main = mainScreen()
        ComposeScreen.click(main, app.getString(R.string.start_test))
        val controller = deliver(null, "START_TEST")
        val service = controller.get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(service.testModeActive)

        // 2 km at 60 km/h: the camera comes within reach and is warned of
        var warned = false
        repeat(130) {
            idle(1)
            if (service.currentCam != null) warned = true
        }
        assertTrue(warned)
        assertTrue(service.odometer > 1000)

        ComposeScreen.click(main, app.getString(R.string.txt_stop))
        deliver(controller, "STOP_TEST")
        assertFalse(service.testModeActive)
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
    }

    companion object {
        private val app get() = ApplicationProvider.getApplicationContext<MyApp>()

        /**
         * Every sound is playable and lasts [millis], longer than a step of the clock, so the
         * player, on its own thread, listens for the end before the clock gets there; [heard]
         * gets each source, an asset known by its offset in the package ([asset]).
         */
        fun playSounds(millis: Int, heard: MutableList<DataSource>) {
            DataSource.setFileDescriptorTransform { _, offset -> "asset@$offset" }
            ShadowMediaPlayer.setMediaInfoProvider { source -> heard.add(source); ShadowMediaPlayer.MediaInfo(millis, 0) }
        }

        fun asset(name: String): DataSource = DataSource.toDataSource("asset@" + app.assets.openFd(name).startOffset)

        fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

        private val screens = mutableListOf<ActivityController<WheelActivity>>()

        /** The main screen once its start-up work has enabled the pedals. */
        fun mainScreen(): WheelActivity {
            val main = Robolectric.buildActivity(WheelActivity::class.java).setup().also { screens.add(it) }.get()
            val viewModel = ViewModelProvider(main)[MainViewModel::class.java]
            repeat(100) { if (!viewModel.isInit().value) { Thread.sleep(50); idle(1) } }
            return main
        }

        /** Closed, the screens leave Compose's frame clock to the next test. */
        fun closeScreens() {
            screens.forEach { it.pause().stop().destroy() }
            screens.clear()
            idle(1)
        }

        /** Hands the service the intent that the main screen's button sent. */
        fun deliver(controller: ServiceController<RadarService>?, action: String): ServiceController<RadarService> {
            val intent = shadowOf(app).nextStartedService
            assertEquals(action, intent.action)
            val c = controller ?: Robolectric.buildService(RadarService::class.java, intent).create()
            // Robolectric has no Google services: the platform providers carry the fixes
            c.get().gpsSmart.fused = false
            c.withIntent(intent).startCommand(0, 1)
            idle(1)
            // The cameras load on an IO thread
            repeat(100) { if (MySettings.cams.isEmpty()) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
            return c
        }
    }
}
