package org.garlefen.antiradar

import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.file.Files
import org.garlefen.antiradar.stub.ServerStandIn
import org.garlefen.antiradar.ui.activities.HudActivity
import org.garlefen.antiradar.ui.activities.MapActivity
import org.garlefen.antiradar.ui.activities.MessageActivity
import org.garlefen.antiradar.viewmodel.MessageViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber
import unnamed.AppState
import unnamed.Cam
import unnamed.MainStateHolder

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApp>()

    @Test
    fun mapShowsPositionAndCameraAndClosesWithBack() {
        val map = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        map.sharedRepo.positionLive.value = GeoPoint(55.75, 37.61)
        map.sharedRepo.camLive.value = Cam(1, "", 55.752, 37.61, MyConst.TYPE_SPEED, 60, 0, 180, 0,
            0.0, "", org.garlefen.antiradar.data.DirToCar.M, 0.0, 0.0)
        ComposeScreen.texts(map)
        assertEquals(55.75, map.userMarker!!.position.latitude, 1e-9)
        assertEquals(1, map.markers.size)
        map.findViewById<ImageButton>(R.id.btnBack)!!.performClick()
        assertTrue(map.isFinishing)
    }

    @Test
    fun hudShowsSpeedAndDistance() {
        val hud = Robolectric.buildActivity(HudActivity::class.java).setup().get()
        val repo = ViewModelProvider(hud)[org.garlefen.antiradar.viewmodel.HudViewModel::class.java].let {
            (it.javaClass.getDeclaredField("sharedRepo").apply { isAccessible = true }.get(it)) as MainStateHolder
        }
        repo.setDistance("350 m")
        repo.setSpeed("57")
        ComposeScreen.texts(hud)
        // The HUD is a full-screen dialog over the activity
        val texts = ComposeScreen.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(texts.toString(), texts.any { it.contains("350 m") })
    }

    @Test
    fun reportWithLogsReachesTheServerAndAnInvalidEmailIsRefused() {
        val dir = Files.createTempDirectory("server").toFile()
        val server = ServerStandIn()
        MyConst.URL_BASE = server.start(dir)
        try {
            val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
            val viewModel = ViewModelProvider(activity)[MessageViewModel::class.java]
            assertFalse(viewModel.isValidEmail("no address"))
            Timber.w("a line of the log")
            viewModel.sendMessage("driver@example.org", "The camera list is old", true)
            var mails: Array<File>? = null
            repeat(100) { if (mails.isNullOrEmpty()) { Thread.sleep(100); ComposeScreen.texts(activity); mails = File(dir, "mail").listFiles() } }
            val mail = mails!!.single()
            assertTrue(File(mail, "message.txt").readText().contains("The camera list is old"))
            assertTrue(mail.listFiles()!!.any { it.name != "message.txt" && it.readText().contains("a line of the log") })
        } finally {
            server.stop()
        }
    }
}
