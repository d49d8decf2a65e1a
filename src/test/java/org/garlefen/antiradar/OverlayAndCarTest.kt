/*
 * Drives RadarService in Robolectric with simulated GPS fixes toward one speed camera, then checks
 * two outputs: the window drawn over other apps and the Android Auto screen served by AAService.
 * setUp turns notifications and the overlay on in the shared AppState and makes the single camera
 * the whole camera list. driveToCamera then starts the service on platform GPS, marks a car as
 * connected and feeds fixes two seconds apart on the main looper's clock. Each test compares what
 * the overlay or the car template shows with the distance held in the service's sharedRepo. It
 * then stops the service and checks that the output turns off or returns to its idle text.
 */
package org.garlefen.antiradar

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.location.Location
import android.location.LocationManager
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.car.app.CarAppService
import androidx.car.app.CarContext
import androidx.car.app.HandshakeInfo
import androidx.car.app.IAppManager
import androidx.car.app.ICarApp
import androidx.car.app.ICarHost
import androidx.car.app.IOnDoneCallback
import androidx.car.app.OnDoneCallback
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.TemplateWrapper
import androidx.car.app.notification.CarAppExtender
import androidx.car.app.serialization.Bundleable
import androidx.car.app.versioning.CarAppApiLevels
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.garlefen.antiradar.androidauto.AAService
import org.garlefen.antiradar.data.Cam
import org.garlefen.antiradar.data.CommandAA
import org.garlefen.antiradar.data.DirToCar
import org.garlefen.antiradar.service.RadarService
import org.garlefen.antiradar.utils.MySettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import unnamed.AppState

/** The radar's overlay over other apps and its Android Auto screen, with the radar near a camera. */
@RunWith(RobolectricTestRunner::class)
class OverlayAndCarTest {

    /**
     * A getter rather than a stored value, so each use reads the application that Robolectric made
     * for the running test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MyApp>()

    // A speed camera (60 km/h) facing north-bound cars, as in RadarServiceTest
    private val cam = Cam(1, "", 55.75, 37.61, MyConst.TYPE_SPEED, 60, 2, 180, 0, 0.0, "",
        DirToCar.M, 0.0, 0.0)

    /**
     * AppState and MySettings are shared objects, so every test sets the values it depends on
     * before it starts.
     */
    @Before
    fun setUp() {
        StartTest.grantAll(app)
        AppState.look.skipNotification = false
        AppState.look.skipOverlay = false
        MySettings.cams = listOf(cam)
    }

    /**
     * Moves the main looper's clock forward and runs whatever falls due, so posted work and
     * location callbacks run without real waiting.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun intent(action: String) = Intent(app, RadarService::class.java).setAction(action)

    /**
     * Each fix lies on the camera's longitude and moves at 60 km/h, which is 60 / 3.6 ≈ 16.7 m/s;
     * the realtime stamp comes from the same shadowed clock that idle advances, so the fix counts
     * as fresh.
     */
    private fun fix(lat: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = 37.61
        speed = 60 / 3.6f
        accuracy = 5f
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    /** Starts the radar (GPS mode) with a car connected and drives north to 220 m before the camera. */
    private fun driveToCamera(): ServiceController<RadarService> {
        val controller = Robolectric.buildService(RadarService::class.java, intent("START_SERVICE")).create()
        // Set after create and before startCommand: Robolectric has no Google services, so the
        // platform providers must carry the fixes.
        controller.get().gpsSmart.fused = false
        controller.startCommand(0, 1)
        idle(1)
        // Set after the start and before the first fix, so the alert raised near the camera is
        // also sent as a car notification.
        AppState.connected = true
        val manager = app.getSystemService(LocationManager::class.java)!!
        // Fixes go from latitude 55.745 to 55.748 in steps of 0.00025° (≈ 27.8 m). The last fix is
        // 0.002° south of the camera at 55.75, so 0.002 × 111,319.5 ≈ 223 m before it.
        for (i in 0..12) {
            shadowOf(manager).simulateLocation(fix(55.745 + i * 0.00025))
            idle(2)
        }
        return controller
    }

    private fun stop(controller: ServiceController<RadarService>) {
        // The stop command is passed straight to onStartCommand on the running instance, and the
        // looper runs before destroy so the stop work finishes first.
        controller.get().onStartCommand(intent("STOP_SERVICE"), 0, 2)
        idle(1)
        controller.destroy()
    }

    /** The windows over other apps. */
    private fun overlays() = WindowManagerGlobal.getInstance().windowViews.filter {
        (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    }

    /**
     * Collects the texts depth-first through nested groups; views that are neither a TextView nor
     * a ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun overlayShowsTheDistanceInTheChosenCornerUntilStop() {
        // TOP_LEFT is expected to appear as TOP | START gravity on the overlay's layout params.
        AppState.look.overlayCorner = MyConst.TOP_LEFT
        val controller = driveToCamera()
        val windows = overlays()
        assertEquals(1, windows.size)
        assertEquals(Gravity.TOP or Gravity.START, (windows[0].layoutParams as WindowManager.LayoutParams).gravity)
        val distance = controller.get().sharedRepo.distanceFlow.value.distanceStr
        // About 223 m is left after driveToCamera, so the 200..300 range allows for rounding.
        // toInt throws on a non-numeric string, which fails the test.
        assertTrue(distance, distance.toInt() in 200..300)
        assertTrue(texts(windows[0]).toString(), texts(windows[0]).contains("$distance m"))

        stop(controller)
        // The overlay window must be removed once the service has stopped.
        assertTrue(overlays().isEmpty())
    }

    /** One call of the car host to the app: the app's answer. */
    private fun call(f: (IOnDoneCallback) -> Unit): Any? {
        // Success and failure both store the payload. A failure therefore reaches the caller's
        // cast and fails there instead of returning null quietly.
        var answer: Any? = null
        f(object : IOnDoneCallback.Stub() {
            override fun onSuccess(response: Bundleable?) { answer = response?.get() }
            override fun onFailure(response: Bundleable?) { answer = response?.get() }
        })
        // Lets any answer that the app posts to the main looper arrive before it is read.
        idle(1)
        return answer
    }

    @Test
    fun carHostShowsTheRadarStateAndItsButtonCommandsTheRadar() {
        val controller = driveToCamera()
        val state = controller.get().sharedRepo
        // The car's alert went out as a car notification
        val nm = app.getSystemService(NotificationManager::class.java)
        // At least one posted notification must carry the car extender.
        assertTrue(shadowOf(nm).allNotifications.any { CarAppExtender.isExtended(it) })

        // The host's part: bind AAService (a debug build lets any host in), hand shake, create the
        // app (its session and screen), start it, and ask its app manager for the template
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val service = Robolectric.setupService(AAService::class.java)
        val carApp = ICarApp.Stub.asInterface(service.onBind(Intent(CarAppService.SERVICE_INTERFACE)))
        val host = object : ICarHost.Stub() {
            override fun startCarApp(intent: Intent?) {}
            override fun getHost(type: String?): IBinder? = null
            override fun finish() {}
        }
        // The calls follow the host's order: handshake, create with the host stub, start, and only
        // then ask for a manager.
        call { carApp.onHandshakeCompleted(Bundleable.create(HandshakeInfo("car.host", CarAppApiLevels.getLatest())), it) }
        call { carApp.onAppCreate(host, Intent(), app.resources.configuration, it) }
        call { carApp.onAppStart(it) }
        val appManager = call { carApp.getManager(CarContext.APP_SERVICE, it) } as IAppManager
        val template = (call { appManager.getTemplate(it) } as TemplateWrapper).template as MessageTemplate
        val message = template.message!!.toCharSequence().toString()
        println(message)
        // Expects the camera's limit, two spaces, then the same distance string that the service
        // holds.
        assertTrue(message, message.contains("60 km/h  ${state.distanceFlow.value.distanceStr}"))

        // The car's Stop hands its command to the main screen's view model
        template.actions.first().onClickDelegate!!.sendClick(object : OnDoneCallback {})
        idle(1)
        assertEquals(CommandAA.GPS_STOP, state.stateEnum.value)

        stop(controller)
        val off = (call { appManager.getTemplate(it) } as TemplateWrapper).template as MessageTemplate
        // Once the radar is stopped, the same app manager returns a template whose message is the
        // idle aa_message text.
        assertEquals(app.getString(R.string.aa_message), off.message!!.toCharSequence().toString())
    }
}
