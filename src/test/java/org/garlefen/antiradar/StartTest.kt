/*
 * Tests the permission wizard in PermissionActivity: which step it shows first, moving on after a
 * grant, the settings step after two denials and a Skip that is saved. Because AppState lives in
 * the test process, freshProcess clears the skip flags before each test. The companion's grantAll
 * gives every permission and setting the wizard asks for, and other tests call it to get past the
 * wizard.
 */
package org.garlefen.antiradar

import android.Manifest
import android.content.pm.PackageManager
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import org.garlefen.antiradar.ui.activities.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import unnamed.AppState

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApp>()

    // AppState outlives one test as it outlives nothing in a new process: start from its defaults
    @Before
    fun freshProcess() {
        AppState.look.skipNotification = false
        AppState.look.skipOverlay = false
    }

    @Test
    fun launchShowsFirstMissingPermissionAndGrantingMovesOn() {
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        // The application registers itself as MyApp.instance.
        assertEquals(app, MyApp.instance)
        val first = ComposeScreen.texts(activity)
        // The step's title is the first text on the screen.
        assertEquals(app.getString(R.string.permission_notification), first[0])
        assertTrue(first.contains(app.getString(R.string.permission_post_notification)))

        // The permission is granted before Continue, so the wizard finds it granted and goes on to
        // fine location.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ComposeScreen.click(activity, app.getString(R.string.permission_continue))
        val next = ComposeScreen.texts(activity)
        assertEquals(next.toString(), app.getString(R.string.permission_fine_location), next[0])
        assertTrue(next.contains(app.getString(R.string.permission_rationale_location)))
    }

    @Test
    fun twoDenialsLeadToSettingsAndSkipIsSaved() {
        val controller = Robolectric.buildActivity(PermissionActivity::class.java).setup()
        val activity = controller.get()
        repeat(2) {
            ComposeScreen.click(activity, app.getString(R.string.permission_continue))
            val request = shadowOf(activity).lastRequestedPermission
            // Robolectric records a permission request but never answers it, so the denial is
            // delivered by hand with the recorded request code.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        val texts = ComposeScreen.texts(activity)
        assertTrue(texts.contains(app.getString(R.string.permission_go_to_settings)))
        assertFalse(texts.contains(app.getString(R.string.permission_continue)))
        // Granted in the app's settings, the wizard moves on when the user comes back
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Pausing and resuming stands for the return from the app's settings, when the wizard
        // checks again.
        controller.pause().resume()
        assertEquals(app.getString(R.string.permission_fine_location), ComposeScreen.texts(activity)[0])
        // Denied again, so the notification step would show on the next start unless a skip was
        // saved.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)

        // A new start asks again; Skip passes the step and is remembered in the saved settings
        val again = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        ComposeScreen.click(again, app.getString(R.string.permission_skip))
        assertEquals(app.getString(R.string.permission_fine_location), ComposeScreen.texts(again)[0])
        // A third start goes straight to fine location while notifications stay denied, which
        // shows the Skip was saved.
        val third = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.permission_fine_location), ComposeScreen.texts(third)[0])
    }

    companion object {
        // What a user grants in the wizard: the permissions, the battery and overlay settings
        fun grantAll(app: MyApp) {
            // WRITE_EXTERNAL_STORAGE is granted with the others.
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ShadowSettings.setCanDrawOverlays(true)
            // Also marks the app as ignoring battery optimizations, as the wizard's battery step
            // asks.
            shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        }
    }
}
