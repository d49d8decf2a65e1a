package org.garlefen.antiradar

import android.Manifest
import android.media.MediaRecorder
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.garlefen.antiradar.ui.activities.WheelActivity
import org.garlefen.antiradar.utils.TtsText
import org.garlefen.antiradar.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import unnamed.AppState

// A tall screen, so the list of phrases shows all its rows
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h2400dp")
class RecordingTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApp>()

    private fun top() = ComposeScreen.windows().last()

    // The main screen, with Record chosen in its sound menu
    private fun openRecord(): MainViewModel {
        val main = Robolectric.buildActivity(WheelActivity::class.java).setup().get()
        AppState.look.showVideo = false
        ComposeScreen.click(main, "menu")
        ComposeScreen.click(top(), app.getString(R.string.menu_record))
        return ViewModelProvider(main)[MainViewModel::class.java]
    }

    // A popup polls its place on the screen every frame: frames only as the clock moves on
    @Before
    fun framesWithTheClock() = ShadowChoreographer.setPaused(true)

    @Test
    fun ownVoiceRecordsEachPhrasePlaysItBackAndJoinsTheVoices() {
        StartTest.grantAll(app)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The device's player: every recording lasts a second
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val viewModel = openRecord()
        ComposeScreen.click(top(), app.getString(R.string.record_btn_voice))
        val recorder = MainViewModel::class.java.getDeclaredField("mediaRecorder").apply { isAccessible = true }
        for ((name, text) in TtsText().phrases.map { it.split(";") }) {
            ComposeScreen.click(top(), "Record", near = text)
            val path = shadowOf(recorder.get(viewModel) as MediaRecorder).outputPath
            assertEquals(File(app.filesDir, "my/$name.mp3").path, path)
            ComposeScreen.click(top(), "Record", near = text)
            // What the microphone recorded, as the device's recorder writes it
            File(path).writeText(name)
            ComposeScreen.click(top(), "Play", near = text)
            assertEquals(name, viewModel.playingState.value)
        }
        assertTrue(AppState.voiceNames.toString(), "my" !in AppState.voiceNames)
        ComposeScreen.click(top(), app.getString(R.string.ok_text))
        assertTrue(AppState.voiceNames.toString(), "my" in AppState.voiceNames)
    }
}
