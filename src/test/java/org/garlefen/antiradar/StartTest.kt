package org.garlefen.antiradar

import android.Manifest
import androidx.test.core.app.ApplicationProvider
import org.garlefen.antiradar.ui.activities.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApp>()

    @Test
    fun launchShowsFirstMissingPermissionAndGrantingMovesOn() {
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        assertEquals(app, MyApp.instance)
        val first = ComposeScreen.texts(activity)
        assertEquals(app.getString(R.string.permission_notification), first[0])
        assertTrue(first.contains(app.getString(R.string.permission_post_notification)))

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ComposeScreen.click(activity, app.getString(R.string.permission_continue))
        val next = ComposeScreen.texts(activity)
        assertEquals(app.getString(R.string.permission_fine_location), next[0])
        assertTrue(next.contains(app.getString(R.string.permission_rationale_location)))
    }
}
