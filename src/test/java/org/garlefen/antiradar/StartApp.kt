package org.garlefen.antiradar

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.garlefen.antiradar.stub.ServerStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start under Robolectric (scripts/start.sh, not part of the test run): launches the
 * manifest's launcher activity through MyApp, with the server's stand-in as its server, and prints the screen's texts; then grants what the
 * permission wizard asks for, as a user would, and follows it to the main screen. Where
 * Robolectric's native graphics run (x86_64) it writes target/screen-wizard.png and
 * target/screen.png.
 */
// Landscape, as in a car holder: the main screen then shows its info window (name, version) too
@Config(qualifiers = "w800dp-h400dp-land")
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        // The app's server is its stand-in on this machine
        val server = ServerStandIn()
        MyConst.URL_BASE = server.start(File("target/server-stand-in"))
        val context = ApplicationProvider.getApplicationContext<MyApp>()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val wizardClass = Class.forName(launcher.component!!.className).asSubclass(Activity::class.java)
        show(Robolectric.buildActivity(wizardClass, Intent(launcher)).setup().get(), "screen-wizard.png")

        StartTest.grantAll(context)
        val wizard = Robolectric.buildActivity(wizardClass, Intent(launcher)).setup().get()
        val next = shadowOf(wizard).nextStartedActivity
        val mainClass = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        val main = Robolectric.buildActivity(mainClass, next).setup().get()
        // The start-up work (licence and update checks with the server) runs on its own threads
        repeat(50) { if (ComposeScreen.texts(main).contains(context.getString(R.string.preparation))) Thread.sleep(100) }
        show(main, "screen.png")
        server.stop()
    }

    private fun show(activity: Activity, png: String) {
        println("== ${activity.javaClass.simpleName}")
        ComposeScreen.texts(activity).forEach { println("  $it") }
        if (GraphicsMode.Mode.NATIVE.name == System.getProperty("robolectric.graphicsMode")) {
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/$png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screen written to ${file.absolutePath}")
        } else {
            println("== no PNG: Robolectric's native graphics do not run on this machine")
        }
    }
}
