/*
 * Runs the permission wizard with everything granted and checks that it starts the wheel screen
 * and finishes. That screen is then built from the same intent, and its view model and Compose
 * texts are checked.
 */
package org.garlefen.antiradar

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import org.garlefen.antiradar.ui.activities.PermissionActivity
import org.garlefen.antiradar.ui.activities.WheelActivity
import org.garlefen.antiradar.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApp>()

    @Test
    fun wizardEndOpensMainScreenWithItsViewModel() {
        // With nothing left to ask, setup alone should make the wizard move on.
        StartTest.grantAll(app)
        val wizard = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        // Robolectric records started activities instead of launching them, so the intent is read
        // from the shadow.
        val next = shadowOf(wizard).nextStartedActivity
        assertEquals(WheelActivity::class.java.name, next.component!!.className)
        assertTrue(wizard.isFinishing)

        val main = Robolectric.buildActivity(WheelActivity::class.java, next).setup().get()
        val viewModel = ViewModelProvider(main)[MainViewModel::class.java]
        // Hilt made it: its injected parts share the one state store
        assertTrue(viewModel.mySound.sharedRepo === viewModel.sharedRepo)
        // texts lets the main looper run first, so the composition is drawn before it is read.
        val texts = ComposeScreen.texts(main)
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.txt_start)))
    }
}
