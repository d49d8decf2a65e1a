package org.garlefen.antiradar

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.file.Files
import java.time.Duration
import org.garlefen.antiradar.data.ConfigLocal
import org.garlefen.antiradar.service.RadarService
import org.garlefen.antiradar.stub.ServerStandIn
import org.garlefen.antiradar.ui.activities.InstallActivity
import org.garlefen.antiradar.ui.activities.WheelActivity
import org.garlefen.antiradar.utils.MySettings
import org.garlefen.antiradar.viewmodel.MainViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppState
import unnamed.Logger2

/** The jobs that go through the app's server (its stand-in), driven from the main screen. */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApp>()
    /**
     * JUnit builds a new instance for each test, so each test gets a new temporary folder and its
     * own copy of the data.
     */
    private val dataDir: File = Files.createTempDirectory("server").toFile()
    private val server = ServerStandIn(File(dataDir, "data.txt"))

    // AppState outlives one test as it outlives nothing in a new process: a first start
    @Before
    fun setUp() {
        StartTest.grantAll(app)
        AppState.look.showVideo = false
        AppState.look.country = ""
        AppState.look.camsZip = ""
        AppState.serverConfig = null
        AppState.localConfig = null
        MySettings.cams = emptyList()
        // The relative path is resolved from the working directory; copyTo throws if the target
        // exists, which the new folder rules out.
        File("stubs/server/data/stand-in-data.txt").copyTo(File(dataDir, "data.txt"))
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Advances the main looper's clock by 200 ms, running whatever is posted within that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /**
     * Up to 300 rounds, each idling the looper and sleeping 50 ms of real time (at least 15 s in
     * all), so that work on other threads can finish; it fails with "timed out" if the condition
     * never holds.
     */
    private fun waitFor(what: () -> Boolean) {
        repeat(300) {
            if (what()) return
            idle()
            Thread.sleep(50)
        }
        fail("timed out")
    }

    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView

    // The main screen on the stand-in, once its start-up work has shown the popup [type]
    private fun startMain(type: String = "no_licence"): Pair<WheelActivity, MainViewModel> {
        MyConst.URL_BASE = server.start(dataDir)
        val main = Robolectric.buildActivity(WheelActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(main)[MainViewModel::class.java]
        waitFor { viewModel.popupState.value.type == type }
        return main to viewModel
    }

    @Test
    fun countryListShowsTheServersCountriesAndTheChosenOnesCamerasReachTheService() {
        val (main, viewModel) = startMain()
        // No country yet: the test pedal opens the list
        ComposeScreen.click(main, app.getString(R.string.start_test))
        // With AppState.look.country emptied in setUp, the test pedal shows the country popup
        // instead of starting.
        waitFor { viewModel.popupState.value.type == "POPUP_COUNTRY" }
        val list = dialog()
        val texts = ComposeScreen.texts(list)
        assertTrue(texts.toString(), texts.containsAll(listOf(app.getString(R.string.country_cy), app.getString(R.string.country_lv))))

        ComposeScreen.click(list, app.getString(R.string.country_cy))
        waitFor { File(app.filesDir, "cams_cy.zip").isFile && viewModel.camsDate.value == "01.12.2025" }
        assertEquals("CY", AppState.look.country)

        // The test mode's service loads its cameras from the country's zip
        ComposeScreen.click(main, app.getString(R.string.start_test))
        val start = shadowOf(app).nextStartedService
        assertEquals("START_TEST", start.action)
        // The service is built from the intent the app started, because Robolectric records a
        // started service without running it.
        val service = Robolectric.buildService(RadarService::class.java, start).create().startCommand(0, 1)
        waitFor { MySettings.cams.isNotEmpty() }
        assertEquals(listOf(1, 2, 3, 4, 5), MySettings.cams.map { it.id })
        assertEquals(34.6841, MySettings.cams[0].lat, 1e-9)
        // STOP_TEST is sent before destroy, as the app would end the test drive.
        service.get().onStartCommand(Intent(app, RadarService::class.java).setAction("STOP_TEST"), 0, 2)
        service.destroy()

        // Without the server another choice ends in the no-internet popup
        server.stop()
        // Clicks in the list dialog kept from before; with the server stopped, the download fails.
        ComposeScreen.click(list, app.getString(R.string.country_lv))
        waitFor { viewModel.popupState.value.type == "message" }
        assertEquals(app.getString(R.string.no_internet), viewModel.popupState.value.message)
    }

    @Test
    fun trialIsRefused() {
        val (main, viewModel) = startMain()
        ComposeScreen.click(dialog(), app.getString(R.string.btn_start_trial))
        waitFor { viewModel.popupState.value.type == "message" }
        assertTrue(ComposeScreen.texts(main).contains(app.getString(R.string.error_server)))
        // A refused trial must leave no local config behind.
        assertNull(AppState.localConfig)
    }

    @Test
    fun promoCodeIsRefused() {
        val (main, viewModel) = startMain()
        ComposeScreen.click(dialog(), app.getString(R.string.btn_enter_promo))
        waitFor { viewModel.popupState.value.type == "popup_promo" }
        val pad = dialog()
        "2468".forEach { ComposeScreen.click(pad, it.toString()) }
        ComposeScreen.click(pad, app.getString(R.string.ok))
        waitFor { viewModel.popupState.value.type == "message" }
        assertTrue(ComposeScreen.texts(main).contains(app.getString(R.string.error_server)))
        assertNull(AppState.localConfig)
    }

    @Test
    fun buyOpensTheSiteWithTheRequestId() {
        val (_, viewModel) = startMain()
        // A device the server once knew (client 25) whose trial has ended
        MySettings.configLocal = ConfigLocal(25, "device-1", MyConst.LICENCE_EXPIRED, 0, 0, 0, 0, "", "")
        viewModel.sharedRepo.setPopupType("end_trial")
        val url = Logger2.siteUrl + "?request_id=1025"
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        // Without an activity that resolves the VIEW intent for this URL, the buy button would
        // have nothing to open.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser)

        ComposeScreen.click(dialog(), app.getString(R.string.btn_buy))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(url, opened.dataString)
    }

    @Test
    fun newerVersionShowsTheUpdatePopupAndInstallStartsTheInstaller() {
        val data = File(dataDir, "data.txt")
        // Raising the version in the copied data before startMain makes the server's version
        // newer, so start-up shows UPDATE_SCREEN.
        data.writeText(data.readText().replace("config,version,1", "config,version,2"))
        // These bytes are compared with the file the download leaves at apk_path.
        File(dataDir, "noradars.apk").writeBytes(byteArrayOf(1, 2, 3))
        val (_, viewModel) = startMain("UPDATE_SCREEN")
        val popup = dialog()
        assertTrue(ComposeScreen.texts(popup).contains(app.getString(R.string.new_version, "2")))

        ComposeScreen.click(popup, app.getString(R.string.update_site))
        // The download runs off the main thread, so the test waits for the started activity.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(InstallActivity::class.java.name, install.component!!.className)
        assertTrue(File(install.getStringExtra("apk_path")!!).readBytes().contentEquals(byteArrayOf(1, 2, 3)))

        // With install permission granted, InstallActivity starts the package installer at once.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val activity = Robolectric.buildActivity(InstallActivity::class.java, install).setup().get()
        val installer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertEquals("${app.packageName}.provider", installer.data!!.authority)
        // The update popup is cleared once the install is handed over.
        assertEquals("", viewModel.popupState.value.type)
    }
}
