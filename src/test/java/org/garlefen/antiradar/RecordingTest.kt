package org.garlefen.antiradar

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaRecorder
import android.net.Uri
import android.util.Size
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.garlefen.antiradar.stub.PendingRecordingStandIn
import org.garlefen.antiradar.stub.RecordingStandIn
import org.garlefen.antiradar.ui.activities.WheelActivity
import org.garlefen.antiradar.utils.TtsText
import org.garlefen.antiradar.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import android.os.Looper
import java.time.Duration
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.StreamConfigurationMapBuilder
import unnamed.AppState

// A tall screen, so the list of phrases shows all its rows
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h2400dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class RecordingTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApp>()

    // The top window that shows the text: a dialog over the menu over the main screen
    private fun window(text: String) = ComposeScreen.windows().lastOrNull { text in ComposeScreen.texts(it) }
        ?: error("no $text in " + ComposeScreen.windows().map { ComposeScreen.texts(it) })

    // Effects wait on the clock of their own thread (CameraX starts on its own threads too)
    private fun waitFor(done: () -> Boolean) {
        // Polls for up to 600 × 100 ms = 60 s. It returns quietly on timeout, so the assertion
        // that follows is what fails.
        for (i in 0 until 600) if (done()) return else { Thread.sleep(100); ComposeScreen.texts(ComposeScreen.windows().last()) }
    }

    // The main screen, with Record chosen in its sound menu
    private fun openRecord(): WheelActivity {
        // Added to screens so that @After destroys the activity even when the test fails.
        val main = Robolectric.buildActivity(WheelActivity::class.java).setup().also { screens.add(it) }.get()
        AppState.look.showVideo = false
        // The menu click is retried until a second window, the menu, is open.
        waitFor { ComposeScreen.click(main, "menu"); ComposeScreen.windows().size > 1 }
        ComposeScreen.click(window(app.getString(R.string.menu_record)), app.getString(R.string.menu_record))
        return main
    }

    /**
     * JUnit makes a new test instance for each test, so this list holds only the current test's
     * screens.
     */
    private val screens = mutableListOf<ActivityController<WheelActivity>>()

    // Closed, the screens leave Compose's frame clock to the next test
    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        // Six steps of 17 ms, about six frames, let the frame callbacks of the destroyed screens
        // run out.
        repeat(6) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)) }
    }

    // A popup polls its place on the screen every frame: frames only as the clock moves on
    @Before
    fun framesWithTheClock() {
        // Paused, the Choreographer produces a frame only when the looper's clock is advanced.
        ShadowChoreographer.setPaused(true)
        // The device's player: every sound lasts a second
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @Test
    fun ownVoiceRecordsEachPhrasePlaysItBackAndJoinsTheVoices() {
        StartTest.grantAll(app)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val viewModel = ViewModelProvider(openRecord())[MainViewModel::class.java]
        ComposeScreen.click(window(app.getString(R.string.record_title)), app.getString(R.string.record_btn_voice))
        // Reads the view model's private mediaRecorder by reflection, anew for each phrase, so
        // that the recorder's output path can be checked.
        val recorder = MainViewModel::class.java.getDeclaredField("mediaRecorder").apply { isAccessible = true }
        // Each phrase is a "name;text" pair; the name gives the file name and the text finds its
        // row.
        for ((name, text) in TtsText().phrases.map { it.split(";") }) {
            // The first Record click starts recording into filesDir/my/<name>.mp3, and the second
            // click, at 524, stops it.
            ComposeScreen.click(window(text), "Record", near = text)
            val path = shadowOf(recorder.get(viewModel) as MediaRecorder).outputPath
            assertEquals(File(app.filesDir, "my/$name.mp3").path, path)
            ComposeScreen.click(window(text), "Record", near = text)
            // What the microphone recorded, as the device's recorder writes it
            File(path).writeText(name)
            ComposeScreen.click(window(text), "Play", near = text)
            // Play puts the phrase's name into playingState.
            assertEquals(name, viewModel.playingState.value)
        }
        // The voice "my" is listed only after OK is pressed, not while phrases are being recorded.
        assertTrue(AppState.voiceNames.toString(), "my" !in AppState.voiceNames)
        ComposeScreen.click(window(app.getString(R.string.ok_text)), app.getString(R.string.ok_text))
        assertTrue(AppState.voiceNames.toString(), "my" in AppState.voiceNames)
    }

    // The phone's back camera, as CameraX reads it
    private fun backCamera() {
        // The characteristics give a back-facing lens at the FULL hardware level with 640×480
        // output in the PRIVATE and YUV formats. The camera is registered as id "0" with the
        // CameraManager shadow.
        val camera = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(camera).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(0))
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.PRIVATE, Size(640, 480)).addOutputSize(ImageFormat.YUV_420_888, Size(640, 480)).build())
        }
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", camera)
    }

    @Test
    @Config(shadows = [PendingRecordingStandIn::class, RecordingStandIn::class])
    fun videoOfTheAvatarRecordsFiveSecondsWithCameraXAndGoesToThePlayer() {
        StartTest.grantAll(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        backCamera()
        openRecord()
        ComposeScreen.click(window(app.getString(R.string.record_title)), app.getString(R.string.record_btn_video))
        val clip = File(app.filesDir, "${MyConst.NAME_MY_VOICE}/my.mp4")
        // The click throws while the button is missing or disabled; runCatching turns that into
        // another polling round.
        waitFor { runCatching { ComposeScreen.click(window("Запись видео"), "Начать запись") }.isSuccess }
        // A text starting with ⏺ marks that recording has begun.
        waitFor { ComposeScreen.texts(window("Запись видео")).any { it.startsWith("⏺") } }
        assertTrue(ProcessCameraProvider.getInstance(app).get().availableCameraInfos.isNotEmpty())
        // Waits until the clip file exists and the play button can be clicked.
        waitFor { clip.exists() && runCatching { ComposeScreen.click(window("Запись видео"), "Воспроизвести") }.isSuccess }
        val player = views(window("Запись видео")).filterIsInstance<PlayerView>().singleOrNull()?.player ?: error("" + clip.exists() + ComposeScreen.texts(window("Запись видео")))
        // The dialog's single PlayerView must be playing the recorded file's URI.
        assertEquals(Uri.fromFile(clip), player.currentMediaItem!!.localConfiguration!!.uri)
    }

    /**
     * Lists the view itself, then its descendants depth-first.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    // The windshield's player, known by the TextureView it draws on
    private fun windshieldClip(main: WheelActivity): Uri? = views(main.window.decorView).filterIsInstance<TextureView>().singleOrNull()
        ?.surfaceTextureListener?.let { it.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(it) as Player }
        ?.currentMediaItem?.localConfiguration?.uri

    @Test
    fun windshieldPlaysTheChosenVoicesClipAndForMyVoiceTheRecordedOne() {
        // The files are written before the screen opens, as if earlier recordings had produced
        // them.
        StartTest.grantAll(app)
        // What the recordings left: the clip, the phrases (one is enough here) and the voice "my"
        val clip = File(app.filesDir, "my/my.mp4").apply { parentFile!!.mkdirs(); writeText("clip") }
        File(app.filesDir, "my/name.mp3").writeText("name")
        // Adds "my" only when it is absent, so the voice list holds no duplicate.
        AppState.look.newVoices.apply { if ("my" !in this) add("my") }
        AppState.look.showVideo = true
        // With this index, the windshield is expected to start on asset video/girl4.mp4.
        AppState.index = 3
        val main = Robolectric.buildActivity(WheelActivity::class.java).setup().also { screens.add(it) }.get()
        waitFor { windshieldClip(main) != null }
        assertEquals(Uri.parse("asset:///video/girl4.mp4"), windshieldClip(main))
        // Opening the asset fails if it is absent, so the expected URI refers to a real file.
        app.assets.open("video/girl4.mp4").close()
        // The next voice is "my": it says its name, and the windshield takes its clip
        waitFor { ComposeScreen.click(main, "menu"); ComposeScreen.windows().size > 1 }
        ComposeScreen.click(window(app.getString(R.string.next_voice)), app.getString(R.string.next_voice))
        // The player is expected to switch to the clip's plain path URI, which has no file scheme.
        waitFor { windshieldClip(main) == Uri.parse(clip.path) }
        assertEquals(Uri.parse(clip.path), windshieldClip(main))
    }

    @Test
    fun withoutTheAudioPermissionTheVideoRecorderAsksAndRefuses() {
        // Every permission is granted here except RECORD_AUDIO, which the dialog must then ask
        // for.
        StartTest.grantAll(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        backCamera()
        val main = openRecord()
        ComposeScreen.click(window(app.getString(R.string.record_title)), app.getString(R.string.record_btn_video))
        // The request is made from an effect on another thread, so the test polls until it is
        // recorded.
        waitFor { shadowOf(main).lastRequestedPermission != null }
        val request = shadowOf(main).lastRequestedPermission
        assertTrue(request.requestedPermissions.toList().toString(), Manifest.permission.RECORD_AUDIO in request.requestedPermissions)
        // Answers the request with every permission denied, as the user would.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        val dialog = window("Запись видео")
        // The dialog must show its permission message, and its record button must stay disabled so
        // that clicking it fails.
        assertTrue(ComposeScreen.texts(dialog).contains("Требуется разрешение камеры"))
        // The record button stays disabled
        assertTrue(runCatching { ComposeScreen.click(dialog, "Начать запись") }.isFailure)
    }
}
