package org.garlefen.antiradar

import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.garlefen.antiradar.data.User
import org.garlefen.antiradar.stub.ServerStandIn
import org.garlefen.antiradar.utils.CamsUtility
import org.garlefen.antiradar.utils.MyFiles
import org.garlefen.antiradar.utils.NetworkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AesGcmCrypto
import unnamed.LicenceManager

/** The app's own network code against the server's stand-in (stubs/server). */
@RunWith(RobolectricTestRunner::class)
class ServerStandInTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApp>()
    private val server = ServerStandIn()
    /**
     * A fixed folder that outlives the run, so mail/ and lines.txt keep what earlier runs stored.
     */
    private val dataDir = File("target/server-stand-in")

    @Before
    fun startServer() {
        MyConst.URL_BASE = server.start(dataDir)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun configCamerasMailAndLinesComeBack() = runBlocking<Unit> {
        val net = NetworkUtils(app)
        val config = net.parseConfigSrv(AesGcmCrypto.decrypt(net.loadConfigSrv(), MyConst.PASSWORD_CONFIG_SRV))!!
        assertEquals(listOf("CY", "LV"), config.countriesInfo.map { it.country })

        // The country's camera zip, unzipped with the app's password and read as the app's cams
        val cy = config.countriesInfo.first()
        assertTrue(net.loadBinaryFile(MyConst.URL_BASE + "/" + cy.camsZip, cy.camsZip))
        val text = MyFiles(app).readTextFromZip(app, cy.camsZip, null, MyConst.PASSWORD_CAMS_ZIP.toCharArray())!!
        assertEquals(5, CamsUtility(app).loadMyCams(text).size)

        // Cameras in a box around Riga
        val box = CamsUtility(app).loadMyCams(net.loadCamsByLatLon(56.95, 24.11, 0.02, 0.03))
        // The box is lat 56.95 ± 0.02 and lon 24.11 ± 0.03, that is 56.93 to 56.97 and 24.08 to
        // 24.14, bounds included.
        assertEquals(listOf(1, 2), box.map { it.id })

        val attached = File(app.filesDir, "attached.txt").apply { writeText("a line\n") }
        assertTrue(net.sendMessageToSrv("me@example.org", "Report", "Hello", attached))
        val mail = dataDir.resolve("mail").listFiles()!!.maxBy { it.name }
        assertTrue(File(mail, "message.txt").readText().contains("Subject: Report"))
        assertEquals("a line\n", File(mail, "attached.txt").readText())

        assertEquals("ok", net.checkAuthSrv())
        net.appendLineToServer("an added line")
        // lines.txt accumulates across runs, hence contains rather than the last line.
        assertTrue(File(dataDir, "lines.txt").readLines().contains("an added line"))
    }

    @Test
    fun licenceRequestsAreRefused() = runBlocking<Unit> {
        val net = NetworkUtils(app)
        val found = LicenceManager.parseUserResponse(net.findUser("device-1"))
        assertEquals("ok", found.status)
        assertNull(found.user)
        val user = User(0, "trial", "device-1", "test", 0, 0, "", "", 0, "", "CY")
        val added = net.addUser(user)
        assertFalse(added == "ok")
        assertTrue(added.contains("error"))
        assertTrue(net.verifyPurchase(user.copy(type = "Pro", key = "1234567890")).contains("error"))
        assertNull(LicenceManager.parseUserResponse(net.findUserByKey("STANDIN-PROMO")).user)
    }
}
