package org.garlefen.antiradar

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.garlefen.antiradar.ui.activities.MessageActivity
import org.garlefen.antiradar.ui.activities.WheelActivity
import org.garlefen.antiradar.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.util.DataSource
import unnamed.AppState

/** The main screen's menus, opened and used through their buttons as a user would. */
@RunWith(RobolectricTestRunner::class)
class MenusTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApp>()

    // What the sound player was handed
    private val sources = java.util.Collections.synchronizedList(mutableListOf<DataSource>())

    @Before
    fun setUp() {
        // A shown DropdownMenu (Compose's Popup) asks for a frame on every frame to follow its
        // anchor; with Robolectric's free-running Choreographer each frame moves the clock and
        // posts the next one at once, so the main looper never becomes idle. Paused, frames
        // follow the clock that the test advances.
        ShadowChoreographer.setPaused(true)
        // Each sound lasts a second: longer than a click's frames
        RadarServiceTest.playSounds(1000, sources)
        StartTest.grantAll(app)
        // AppState outlives a test, a process does not: a country chosen, no avatar video
        // (ExoPlayer), the first voice and sounds, media stream without focus
        AppState.look.country = "ru"
        AppState.look.showVideo = false
        AppState.index = 0
        AppState.look.iVoice = 0
        AppState.columnCount = 0
        AppState.look.audioChannel = 0
        AppState.look.audioFocus = 0
    }

    private val screens = mutableListOf<ActivityController<WheelActivity>>()

    private fun start() = Robolectric.buildActivity(WheelActivity::class.java).setup().also { screens.add(it) }.get()

    // Compose's main dispatcher and the Choreographer outlive a test: the screens close, with their
    // menus, and the frames they asked for are drawn, so that none is left waiting
    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        repeat(6) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)) }
    }

    private fun viewModel(main: WheelActivity) = ViewModelProvider(main)[MainViewModel::class.java]

    // The topmost window: a menu, dialog or popup over the main screen
    private fun top(): View = ComposeScreen.windows().last()

    private fun saved() = app.getSharedPreferences("MY_PREFS_MAIN", Context.MODE_PRIVATE).getString("SETTINGS_DATA", "")!!

    // The clock moves on a tenth of a second at a time, the player's thread running between
    private fun idle(steps: Int) = repeat(steps) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun played(asset: String): Boolean {
        val source = RadarServiceTest.asset(asset)
        repeat(400) { if (source in sources) return true else idle(1) }
        return false
    }

    @Test
    fun soundMenuPreviewsEachChoiceSavesItAndTheNextStartReadsItBack() {
        val main = start()
        ComposeScreen.click(main.window.decorView, "menu")
        ComposeScreen.click(top(), app.getString(R.string.next_voice))
        assertTrue(played("voice/rus/violetta/name.mp3"))
        ComposeScreen.click(top(), app.getString(R.string.next_warning_sound) + " 1")
        assertTrue(played("sound/signal2.mp3"))
        assertTrue(saved(), saved().contains("\"iVoice\":1") && saved().contains("\"iSoundBegin1\":1"))

        // Audio: the alarm stream, other sound lowered, heard in the sound test
        ComposeScreen.click(top(), app.getString(R.string.menu_audio))
        val audio = top()
        ComposeScreen.clickOnLineOf(audio, app.getString(R.string.audio_channel_alarm))
        ComposeScreen.clickOnLineOf(audio, app.getString(R.string.audio_option_duck))
        ComposeScreen.click(audio, app.getString(R.string.audio_button_test))
        assertTrue(played("voice/rus/violetta/sound_test.mp3"))
        val focus = shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.audioFocusRequest
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, focus.focusGain)
        assertEquals(AudioAttributes.USAGE_ALARM, focus.audioAttributes.usage)

        AppState.index = 0
        AppState.look.audioChannel = 0
        ComposeScreen.texts(start())
        assertEquals(1, AppState.index)
        assertEquals(3, AppState.look.audioChannel)
    }

    @Test
    fun hornMutesAndUnmutesWithItsSoundAndTheWarningSoundsComeBack() {
        val main = start()
        val viewModel = viewModel(main)
        assertTrue(viewModel.soundOn.value)
        ComposeScreen.click(main.window.decorView, "Toggle sound")
        assertFalse(viewModel.soundOn.value)
        assertTrue(played("voice/rus/lera/sound_off.mp3"))
        // Warning sounds while muted are not heard
        ComposeScreen.click(main.window.decorView, "menu")
        repeat(2) { ComposeScreen.click(top(), app.getString(R.string.next_warning_sound) + " 1") }
        idle(30)
        ComposeScreen.click(main.window.decorView, "Toggle sound")
        assertTrue(viewModel.soundOn.value)
        assertTrue(played("voice/rus/lera/sound_on.mp3"))
        ComposeScreen.click(top(), app.getString(R.string.next_speeding_sound))
        assertTrue(played("sound/" + AppState.soundKeysCopy[AppState.selectedMode].removePrefix("&") + ".mp3"))
    }

    @Test
    fun settingsMenuChangesCamerasSpeedingCornerAndOpensReportAndHelp() {
        val main = start()
        ComposeScreen.click(main.window.decorView, "settings")
        val menu = top()

        ComposeScreen.click(menu, app.getString(R.string.menu_camera))
        ComposeScreen.clickOnLineOf(top(), app.getString(R.string.cam_video))
        assertFalse(AppState.look.selectedCameras[3].checked)
        ComposeScreen.click(top(), app.getString(R.string.close))

        // The keypad: one digit is out of range and refused, two are taken and saved
        val limit = AppState.speedLimit
        ComposeScreen.click(menu, app.getString(R.string.next_speeding_value))
        ComposeScreen.click(top(), "5")
        ComposeScreen.click(top(), app.getString(R.string.ok))
        assertEquals(limit, AppState.speedLimit)
        ComposeScreen.click(menu, app.getString(R.string.next_speeding_value))
        ComposeScreen.click(top(), "2")
        ComposeScreen.click(top(), "5")
        ComposeScreen.click(top(), app.getString(R.string.ok))
        assertEquals(25, AppState.speedLimit)
        assertTrue(saved(), saved().contains("\"iSoundSpeedingMax\":25"))

        ComposeScreen.click(menu, app.getString(R.string.overlay_corner))
        ComposeScreen.click(top(), "corner.name")
        ComposeScreen.click(top(), app.getString(R.string.back_to_optionlist))
        assertEquals(MyConst.TOP_LEFT, AppState.look.overlayCorner)

        ComposeScreen.click(menu, app.getString(R.string.report_error))
        assertEquals(MessageActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        ComposeScreen.click(menu, app.getString(R.string.help))
        val help = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, help.action)
        assertTrue(help.dataString, help.dataString!!.endsWith("/terms/"))
    }

    @Test
    fun dayNightChangesTheScreenColoursAndTheNextStartKeepsThem() {
        val main = start()
        val viewModel = viewModel(main)
        ComposeScreen.click(main.window.decorView, "settings")
        ComposeScreen.click(top(), app.getString(R.string.day_night))
        ComposeScreen.clickOnLineOf(top(), app.getString(R.string.mode_day))
        assertEquals(MyConst.MODE_DAY, viewModel.light.value)
        ComposeScreen.clickOnLineOf(top(), app.getString(R.string.mode_night))
        assertEquals(MyConst.MODE_NIGHT, viewModel.light.value)
        ComposeScreen.clickOnLineOf(top(), app.getString(R.string.mode_twi))
        assertEquals(MyConst.MODE_TWI, viewModel.light.value)

        AppState.look.light = MyConst.MODE_AUTO
        val again = start()
        ComposeScreen.texts(again)
        assertEquals(MyConst.MODE_TWI, viewModel(again).light.value)
    }
}
