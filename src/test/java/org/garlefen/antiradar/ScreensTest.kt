/*
 * Robolectric tests that drive the app from the main screen. The first runs the test drive, whose
 * service feeds the map's car marker, its camera marker and the windshield HUD's distance. The
 * second has the message screen and a crash handed to WheelActivity send mail to ServerStandIn,
 * which writes each mail as a folder the test then reads. The tests set process-wide state
 * (AppState.look, MySettings.cams, MyConst.URL_BASE) before any screen is built, and tearDown
 * calls RadarServiceTest.closeScreens after each test.
 */
package org.garlefen.antiradar

import android.content.Intent
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.file.Files
import org.garlefen.antiradar.stub.ServerStandIn
import org.garlefen.antiradar.ui.activities.HudActivity
import org.garlefen.antiradar.ui.activities.MapActivity
import org.garlefen.antiradar.ui.activities.MessageActivity
import org.garlefen.antiradar.ui.activities.WheelActivity
import org.garlefen.antiradar.utils.MySettings
import org.garlefen.antiradar.viewmodel.MessageViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber
import unnamed.AppState
import unnamed.Cam
import unnamed.MainStateHolder

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    /**
     * A getter, so each use asks ApplicationProvider for the application of the current test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MyApp>()

    @After
    fun tearDown() = RadarServiceTest.closeScreens()

    @Test
    fun mapAndHudOpenFromTheMainScreenDuringTheTestDrive() {
        StartTest.grantAll(app)
        AppState.look.showVideo = false
        AppState.look.country = "RU"
        MySettings.cams = emptyList()
        val main = RadarServiceTest.mainScreen()
        ComposeScreen.click(main, app.getString(R.string.start_test))
        // Delivers the START_TEST command to the service and runs the looper with
        // RadarServiceTest.idle so the drive is under way before the map opens.
        val service = RadarServiceTest.deliver(null, "START_TEST").get()
        RadarServiceTest.idle(5)

        // The map follows the car and adds the cameras that come ahead while it is open
        ComposeScreen.click(main, app.getString(R.string.map))
        // nextStartedActivity is the intent the map button started; building the activity from it
        // gives the screen the app asked for.
        val map = Robolectric.buildActivity(MapActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Polls up to 130 idle steps for a camera ahead; if none comes, the !! on the next line
        // fails the test.
        repeat(130) { if (service.currentCam == null) RadarServiceTest.idle(1) }
        val cam = service.currentCam!!
        ComposeScreen.texts(map)
        // A tolerance of 1e-3 degrees of latitude is about 111 m, which allows for the car moving
        // between the service's fix and the marker's last update.
        assertEquals(service.currentLocation!!.lat, map.userMarker!!.position.latitude, 1e-3)
        // single() also fails when the map shows more than one marker or none.
        assertEquals(cam.lat, map.markers.single().position.latitude, 1e-9)
        map.findViewById<ImageButton>(R.id.btnBack)!!.performClick()
        assertTrue(map.isFinishing)

        // The HUD is a full-screen dialog over its activity, showing the distance to the camera
        ComposeScreen.click(main, app.getString(R.string.windshield))
        val hud = Robolectric.buildActivity(HudActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ComposeScreen.texts(hud)
        val distance = service.sharedRepo.distanceFlow.value.distanceStr
        // The HUD's texts live in the dialog's window, not in the activity's own view, so they are
        // read from the latest dialog.
        val texts = ComposeScreen.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        // The non-empty check is needed because an empty distance string is contained in every
        // text.
        assertTrue("$distance $texts", distance.isNotEmpty() && texts.any { it.contains(distance) })
    }

    @Test
    fun reportsWithLogsAndCrashReportsReachTheServerAndAnInvalidEmailIsRefused() {
        val dir = Files.createTempDirectory("server").toFile()
        val server = ServerStandIn()
        MyConst.URL_BASE = server.start(dir)
        try {
            val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
            val report = app.getString(R.string.bug_report)
            // An invalid address keeps the report from going out
            ComposeScreen.type(activity, 0, "no address")
            ComposeScreen.type(activity, 1, "The camera list is old")
            // Any exception from the refused click is dropped; what is checked is that no
            // confirmation dialog opened.
            runCatching { ComposeScreen.click(activity, report) }
            assertNull(ShadowDialog.getLatestDialog())
            // This log line must then show up in a file attached to the mail.
            Timber.w("a line of the log")
            ComposeScreen.type(activity, 0, "driver@example.org")
            ComposeScreen.click(activity, report)
            ComposeScreen.click(ShadowDialog.getLatestDialog().window!!.decorView, report)
            var mails: Array<File>? = null
            repeat(100) { if (mails.isNullOrEmpty()) { Thread.sleep(100); ComposeScreen.texts(activity); mails = File(dir, "mail").listFiles() } }
            val mail = mails!!.single()
            assertTrue(File(mail, "message.txt").readText().contains("The camera list is old"))
            assertTrue(mail.listFiles()!!.any { it.name != "message.txt" && it.readText().contains("a line of the log") })

            // A crash report handed to the main screen at start goes the same way
            StartTest.grantAll(app)
            val crash = Intent(app, WheelActivity::class.java).putExtra("crash", "IllegalStateException in the radar")
            Robolectric.buildActivity(WheelActivity::class.java, crash).setup()
            // Filters on the crash text, so the report mail sent earlier is not counted.
            val sent = { File(dir, "mail").listFiles()!!.filter { File(it, "message.txt").readText().contains("IllegalStateException in the radar") } }
            repeat(100) { if (sent().isEmpty()) { Thread.sleep(100); RadarServiceTest.idle(1) } }
            // Exactly one crash mail: a crash sent twice would fail here.
            assertEquals(1, sent().size)
        } finally {
            server.stop()
        }
    }
}
