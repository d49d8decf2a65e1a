/*
 * Runs the main screen: it turns taps and option changes into changes of the shared AppState and
 * its `look` settings, saves them through SettingsPrefs.saveSettings, and pushes the results into
 * MainStateHolder flows that the UI observes. It starts and stops RadarService for the GPS and
 * test modes. It records and plays the user's own voice phrases with one MediaRecorder and one
 * MediaPlayer, and it steps through the voice and alert-sound lists. Longer work is launched in
 * viewModelScope as MainViewModelActions, BackgroundJobs, VoiceCoroutine or LaunchDeferredAction
 * blocks, each picked by a numeric code. myInit restores the saved settings into AppState, sets
 * the init flag, then runs initUser and finally waits until a country is chosen.
 */
package org.garlefen.antiradar.viewmodel

import timber.log.Timber
import androidx.lifecycle.viewModelScope
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import com.squareup.moshi.Moshi
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.CountryInfo
import org.garlefen.antiradar.data.Look
import org.garlefen.antiradar.data.MyCamera
import org.garlefen.antiradar.data.SelectedCamsState
import org.garlefen.antiradar.data.VideoState
import org.garlefen.antiradar.service.RadarService
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.ui.activities.InstallActivity
import org.garlefen.antiradar.ui.activities.MapActivity
import org.garlefen.antiradar.ui.functions.NumpadKey
import org.garlefen.antiradar.utils.CamsUtility
import org.garlefen.antiradar.utils.ConfigUtils
import org.garlefen.antiradar.utils.DeviceUtils
import org.garlefen.antiradar.utils.MySettings
import org.garlefen.antiradar.utils.NetworkUtils
import org.garlefen.antiradar.utils.TtsText
import unnamed.AesGcmCrypto
import unnamed.AppState
import unnamed.AppVersion
import unnamed.BackgroundJobs
import unnamed.BillingManager
import androidx.lifecycle.ViewModel
import unnamed.InternalStorage
import unnamed.LaunchDeferredAction
import unnamed.LicenceManager
import unnamed.Logger2
import unnamed.MainStateHolder
import unnamed.MainViewModelActions
import unnamed.offlineMapSetupCoroutine
import unnamed.PermissionChecker
import unnamed.PhraseItem
import unnamed.PremiumStatus
import unnamed.ProductDetails
import unnamed.ServiceState2
import unnamed.SettingsPrefs
import unnamed.SignatureVerifier
import unnamed.SoundPlayer
import unnamed.VoiceCoroutine

@HiltViewModel
class MainViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val sharedRepo: MainStateHolder,
    billingManager: BillingManager?
) : ViewModel() {

    @Inject
    lateinit var camsUtility: CamsUtility
    @Inject
    lateinit var ttsText: TtsText
    @Inject
    lateinit var myFiles: InternalStorage
    @Inject
    lateinit var networkUtils: NetworkUtils

    @Inject
    lateinit var configUtils: ConfigUtils

    @Inject
    lateinit var mySound: SoundPlayer
    @Inject
    lateinit var myPrefs: SettingsPrefs

    @Inject
    lateinit var myPermissions: PermissionChecker
    @Inject
    lateinit var myKeyStore: SignatureVerifier
    var timeTap = 0L

    /**
     * This is handed out through isInit(); myInit sets sharedRepo.flagState to true before it
     * starts initUser.
     */
    private val isInit: StateFlow<Boolean> = sharedRepo.flagStateFlow
    /**
     * These are read-only aliases of MainStateHolder's flows, so the UI and this class see the
     * same state; this class changes that state only through sharedRepo's setters and mutable
     * states such as positionState, videoState and modeState.
     */
    val camState = sharedRepo.distanceFlow
    val serviceState = sharedRepo.serviceStateFlow
    val videoState = sharedRepo.alertStateRef
    val selectedCamsState = sharedRepo.positionFlow
    val popupState = sharedRepo.popupFlow
    val camsDate = sharedRepo.modeFlow
    val soundOn = sharedRepo.activeStateRef
    val commandAA = sharedRepo.stateEnumFlow
    val light = sharedRepo.counterFlow
    @Inject
    lateinit var licenceUtil: LicenceManager

    @Inject
    lateinit var cryptoHelper: AesGcmCrypto

    /**
     * These are the starting values only; getLastLatLon replaces them with the saved "lat,lon"
     * pair or with its own fallback pair.
     */
    var latLast = 55.7370
    var lonLast = 49.190

    /**
     * Holds the name of the phrase being recorded, or null when no recording is running;
     * startRecording sets it only after the recorder has started.
     */
    private val _recordingState = MutableStateFlow<String?>(null)
    val recordingState: StateFlow<String?> = _recordingState.asStateFlow()

    /**
     * Holds the name of the phrase being played, or null; the completion listener clears it when
     * playback ends.
     */
    private val _playingState = MutableStateFlow<String?>(null)
    val playingState: StateFlow<String?> = _playingState.asStateFlow()

    /**
     * Holds the names, without extension, of the phrases that have a recording under filesDir/my;
     * loadRecordedPhrases replaces the whole set and stopRecording adds one name.
     */
    private val _recordedPhrases = MutableStateFlow<Set<String>>(emptySet())
    val recordedPhrases: StateFlow<Set<String>> = _recordedPhrases.asStateFlow()

    /**
     * onStartRadarClick sets this when the location permissions are missing, and
     * onPermissionsResult clears it whether or not they were granted.
     */
    var showPermissionDialog by mutableStateOf(false)
        private set


    /**
     * Each of these two fields is assigned only after start() has succeeded, and it is reset to
     * null once the object is released.
     */
    private var mediaRecorder: MediaRecorder? = null
    private var mediaPlayer: MediaPlayer? = null


    private val _isRestoring = MutableStateFlow(false)
    val isRestoring: StateFlow<Boolean> = _isRestoring.asStateFlow()


    val premiumState: StateFlow<PremiumStatus> = MutableStateFlow(PremiumStatus.None).asStateFlow()


    val purchaseEvents: SharedFlow<Any>? = null

    /**
     * readPhrases sets phrasesCount and loadRecordedPhrases sets recordedPhrasesCount; addMyVoice
     * compares the two, so before readPhrases has run phrasesCount is 0 and that check passes with
     * no recordings at all.
     */
    var phrasesCount = 0
    var recordedPhrasesCount = 0

    private val _products = MutableStateFlow<List<ProductDetails>>(emptyList())
    val products: StateFlow<List<ProductDetails>> = _products.asStateFlow()

    init {

        loadProductsFromPlayMarket()
        // Launches MainViewModelActions with code 0 as soon as the view model is built.
        viewModelScope.launch(block = MainViewModelActions(this, null, 0))
    }

    private val _fileContent   = MutableStateFlow<String?>(null)
    val fileContent: StateFlow<String?>   = _fileContent

    /**
     * setMessage writes this text for the UI to show.
     */
    private val _permissionProblemMessage = MutableStateFlow("")
    val permissionProblemMessage: StateFlow<String> = _permissionProblemMessage.asStateFlow()

    var skipBattery = false
    var skipOverlay = false

    /**
     * The flag is kept in memory, and skipBatteryPermissions also saves it as the
     * "BATTERY_PERMISSION" preference, which myInit reads into AppState.ready on the next start.
     */
    fun setSkipBattery() {
        skipBattery = true
        skipBatteryPermissions()
    }

    private fun loadProductsFromPlayMarket() {
        val productIds = listOf("premium_access_forever")
    }


    /**
     * Any playback is stopped first. The file is named <phrase>.mp3 because loadRecordedPhrases
     * and startPlaying look for that extension, although the recorder writes an MPEG-4 container
     * with AAC audio.
     */
    fun startRecording(phraseName: String) {
        try {
            stopPlaying()

            val filesDir = File(context.filesDir, "my")
            // mkdirs creates filesDir/my on the first recording and does nothing when the folder
            // already exists.
            filesDir.mkdirs()
            val outputFile = File(filesDir, "$phraseName.mp3")
            // The MediaRecorder(Context) constructor exists from Android 12 (API 31); older
            // versions use the deprecated no-argument constructor.
            val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(context)
            } else {
                @Suppress("DEPRECATION")
                MediaRecorder()
            }
            // MediaRecorder needs this order: source, then format, then encoder and output file,
            // then prepare before start. On any failure the half-set-up recorder is released here,
            // and the outer catch logs the error and leaves recordingState null.
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                recorder.setOutputFile(outputFile.absolutePath)
                recorder.prepare()
                recorder.start()
            } catch (e: Exception) {
                recorder.release()
                throw e
            }
            mediaRecorder = recorder

            _recordingState.value = phraseName
            Timber.i("Recording started: $phraseName")

        } catch (e: Exception) {
            Timber.e(e, "Failed to start recording")
            _recordingState.value = null
        }
    }

    /**
     * Calling this with nothing recording is harmless: the recorder is null, so only the state is
     * cleared and no name is added.
     */
    fun stopRecording() {
        try {
            mediaRecorder?.apply {
                // stop() throws when the recorder got no valid data, for example if it is stopped
                // right after starting; the catch then releases the recorder and the phrase is not
                // added to recordedPhrases.
                stop()
                release()
            }
            mediaRecorder = null

            val recordedPhraseName = _recordingState.value
            _recordingState.value = null
            if (recordedPhraseName != null) {
                // Because this is a Set, recording the same phrase again leaves a single entry for
                // it.
                _recordedPhrases.value = _recordedPhrases.value + recordedPhraseName
                Timber.i("Recording stopped: $recordedPhraseName")
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to stop recording")
            mediaRecorder?.release()
            mediaRecorder = null
            _recordingState.value = null
        }
    }

    /**
     * Recording and any earlier playback are stopped first, so only one media object is active at
     * a time. A missing file just returns and leaves playingState null, which stopPlaying has
     * already set.
     */
    fun startPlaying(phraseName: String) {
        try {
            stopRecording()
            stopPlaying()

            val audioFile = File(File(context.filesDir, "my"), "$phraseName.mp3")
            if (!audioFile.exists()) {
                Timber.d("Audio file not found: $phraseName")
                return
            }

            Timber.i("startPlaying=" + audioFile.absolutePath)

            val player = MediaPlayer()

            try {
                player.setDataSource(audioFile.absolutePath)
                // The listener only clears the state; the finished player stays in mediaPlayer
                // until the next stopPlaying releases it.
                player.setOnCompletionListener {
                    _playingState.value = null
                    Timber.i("Playback completed: $phraseName")
                }
                // prepare() here is synchronous, so start() can follow it at once; a bad or
                // unreadable file throws before mediaPlayer is assigned.
                player.prepare()
                player.start()
            } catch (e: Exception) {
                player.release()
                throw e
            }
            mediaPlayer = player

            _playingState.value = phraseName
            Timber.i("Playback started: $phraseName")

        } catch (e: Exception) {
            Timber.e(e, "Failed to start playback")
            _playingState.value = null
        }
    }

    fun stopPlaying() {
        try {
            mediaPlayer?.apply {
                // stop() is called only while playing, but release() always runs, so a finished or
                // paused player is also freed.
                if (isPlaying) stop()
                release()
            }
            mediaPlayer = null
            _playingState.value = null
        } catch (e: Exception) {
            Timber.e(e, "Failed to stop playback")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The recorder and the player hold native resources, so both are released when the view
        // model is destroyed.
        stopRecording()
        stopPlaying()
    }


    /**
     * listFiles returns null when the folder does not exist yet, and that case gives an empty set.
     * For example, files a.mp3, b.mp3 and c.txt give {"a", "b"} and a count of 2.
     */
    fun loadRecordedPhrases() {
        val myDir = File(context.filesDir, "my")
        val files = myDir.listFiles()
        val names = if (files != null) {
            val mp3Files = ArrayList<File>()
            for (f in files) {
                if (f.extension == "mp3") {
                    mp3Files.add(f)
                }
            }
            val names2 = ArrayList<String>(mp3Files.size)
            for (f in mp3Files) {
                names2.add(f.nameWithoutExtension)
            }
            names2.toSet()
        } else emptySet()
        // The whole set is replaced, so names added earlier by stopRecording disappear here if
        // their files no longer exist.
        _recordedPhrases.value = names
        recordedPhrasesCount = names.size
        Timber.i("loadRecordedPhrases=$recordedPhrasesCount")
    }

    fun onStartRadarClick() {
        // Both checks must pass: fine location must be granted, and so must whatever
        // PermissionChecker.hasPermissions requires; otherwise the dialog is shown.
        val permissionOk =
            ContextCompat.checkSelfPermission(myPermissions.context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && myPermissions.hasPermissions()
        if (!permissionOk) {
            showPermissionDialog = true
        } else {
            startGpsMode()
        }
    }

    fun onPermissionsResult(allOk: Boolean) {
        showPermissionDialog = false
        if (allOk) {
            startGpsMode()
        }
    }

    /**
     * The checks run in this order: no country opens the country list, location off shows a red
     * popup, and a running test makes the call do nothing. Only after that does the button toggle,
     * so even stopping a running radar needs a country and location turned on.
     */
    private fun startGpsMode() {
        if (AppState.look.country.isEmpty()) {
            openCountriesList()
            return
        }
        val locationOn =  isLocationEnabled(context)
        if (!locationOn) {
            val message = context.getString(R.string.no_location)
            sharedRepo.updatePopupMessage(R.color.text_red, "message", message)
            return
        }
        if (serviceState.value.isTesting) {
            Timber.w("startGpsMode - test ALREADY RUNNING")
            return
        }
        if (serviceState.value.isRunning) {
            stopGpsMode()
        } else {
            startGpsService()
            playVoice("start")
            // AppState.delayMillis is set to 1000 ms only when the service is started from here.
            AppState.delayMillis = 1000L
        }
    }

    /**
     * startForegroundService obliges RadarService to call startForeground soon after it starts.
     * The state ServiceState2(true, 7) is published only if the start call did not throw.
     */
    private fun startGpsService() {
        try {
            val intent = Intent(context, RadarService::class.java)
            intent.action = "START_SERVICE"

            context.startForegroundService(intent)
            sharedRepo.setServiceState(ServiceState2(true, 7))
        } catch (e: Exception) {
            Timber.w("startGpsService - error=$e")
        }
    }

    /**
     * This clears the service and active states, announces "stop" and leaves the rest to
     * MainViewModelActions code 4; no intent is sent to RadarService from this method.
     */
    fun stopGpsMode() {
        Timber.i("MainViewModel - stopGpsMode")
        sharedRepo.setServiceState(ServiceState2(false, 0))
        sharedRepo.setActive(false)
        playVoice("stop")
        viewModelScope.launch(block = MainViewModelActions(this, null, 4))
    }

    fun skipNotificationPermissions(value: Boolean) {
        Timber.i("Skip notif permissions")
        // This choice lives in `look`, so saveSettings stores it with the other settings.
        AppState.look.skipNotification = value
        myPrefs.saveSettings()
    }

    fun skipOverlayPermissions(value: Boolean) {
        Timber.i("Skip overlay permissions")
        AppState.look.skipOverlay = value
        myPrefs.saveSettings()
    }

    fun skipBatteryPermissions() {
        Timber.i("Skip battery permissions")
        // Unlike the two skip options above, this one is a separate preference string and is not
        // part of `look`.
        myPrefs.putString("BATTERY_PERMISSION", "true")
    }

    fun loadMap(url: String) {
        Timber.i("loadMap=$url")
        val message = context.getString(R.string.loading_map)
        // The progress message stays on screen until offlineMapSetupCoroutine returns and is then
        // cleared.
        sharedRepo.setProgressMessage(message)
        viewModelScope.launch {
            offlineMapSetupCoroutine()
            sharedRepo.setProgressMessage("")
        }
    }

    fun loadFile() {}

    fun parseCyprus() {}

    /**
     * Steps forward through alertSounds and wraps around. For example, with 3 sounds and
     * columnCount 2 the next index is 0. An entry of "no" is announced with the "off" voice, and
     * any other entry is played through playOther. The list must not be empty: with size 0 the
     * index becomes 0 and reading it throws.
     */
    fun changeSoundBegin1() {
        val len = AppState.alertSounds.size
        if (++AppState.columnCount >= len) {
            AppState.columnCount = 0
        }
        if (AppState.alertSounds[AppState.columnCount] == "no") {
            playVoice("off")
        } else {
            playOther(AppState.alertSounds[AppState.columnCount])
        }
        myPrefs.saveSettings()
    }

    /**
     * Works like changeSoundBegin1, but over soundKeys using AppState.counter.
     */
    fun changeSoundBegin2() {
        val len = AppState.soundKeys.size
        if (++AppState.counter >= len) {
            AppState.counter = 0
        }
        if (AppState.soundKeys[AppState.counter] == "no") {
            playVoice("off")
        } else {
            playOther(AppState.soundKeys[AppState.counter])
        }
        myPrefs.saveSettings()
    }

    /**
     * Steps backward and wraps to the end. For example, with 4 sounds and columnCount 0 the new
     * index is 3.
     */
    fun changeSoundBeginUp1() {
        val len = AppState.alertSounds.size
        if (--AppState.columnCount < 0) {
            AppState.columnCount = len - 1
        }
        if (AppState.alertSounds[AppState.columnCount] == "no") {
            playVoice("off")
        } else {
            playOther(AppState.alertSounds[AppState.columnCount])
        }
        myPrefs.saveSettings()
    }

    /**
     * This is the backward version of changeSoundBegin2 and moves AppState.counter through
     * soundKeys.
     */
    fun changeSoundBeginUp2() {
        val len = AppState.soundKeys.size
        if (--AppState.counter < 0) {
            AppState.counter = len - 1
        }
        if (AppState.soundKeys[AppState.counter] == "no") {
            playVoice("off")
        } else {
            playOther(AppState.soundKeys[AppState.counter])
        }
        myPrefs.saveSettings()
    }

    /**
     * Steps forward through soundKeysCopy using AppState.selectedMode, which myInit copies from
     * look.iSoundSpeeding.
     */
    fun changeSoundSpeeding() {
        val len = AppState.soundKeysCopy.size
        if (++AppState.selectedMode >= len) {
            AppState.selectedMode = 0
        }
        if (AppState.soundKeysCopy[AppState.selectedMode] == "no") {
            playVoice("off")
        } else {
            playOther(AppState.soundKeysCopy[AppState.selectedMode])
        }
        myPrefs.saveSettings()
    }

    /**
     * This is the backward version of changeSoundSpeeding; selectedMode 0 wraps to the last entry.
     */
    fun changeSoundSpeedingUp() {
        val len = AppState.soundKeysCopy.size
        if (--AppState.selectedMode < 0) {
            AppState.selectedMode = len - 1
        }
        if (AppState.soundKeysCopy[AppState.selectedMode] == "no") {
            playVoice("off")
        } else {
            playOther(AppState.soundKeysCopy[AppState.selectedMode])
        }
        myPrefs.saveSettings()
    }


    /**
     * Steps forward through voiceNames and wraps around; for example, with voices ["a", "no",
     * "my"] and index 2 the next index is 0. A "no" voice is announced as "off", and any other
     * voice says its own "name" phrase.
     */
    fun changeVoice() {
        val voices = AppState.voiceNames
        Timber.d("changeVoice BEFORE MySettings.iVoice=" + AppState.index + " voices=" + voices.size)
        if (++AppState.index >= voices.size) {
            AppState.index = 0
        }
        // Saved first: the player reads the voice from look.iVoice.
        myPrefs.saveSettings()
        if (voices[AppState.index] == "no") {
            playVoice("off")
        } else {
            playVoice("name")
        }
        Timber.d("changeVoice AFTER MySettings.iVoice=" + AppState.index)
    }

    /**
     * This is changeVoice stepping backward; index 0 wraps to the last voice.
     */
    fun changeVoiceUp() {
        val len = AppState.voiceNames.size
        if (--AppState.index < 0) {
            AppState.index = len - 1
        }
        myPrefs.saveSettings()
        if (AppState.voiceNames[AppState.index] == "no") {
            playVoice("off")
        } else {
            playVoice("name")
        }
    }

    /**
     * Opens the speeding_value popup; the number typed there comes back through onPromoKey and
     * processNumber.
     */
    fun changeValueSpeeding() {
        Timber.i("MainViewModel - changeValueSpeeding")
        sharedRepo.setPopupType("speeding_value")
        myPrefs.saveSettings()
    }
    /**
     * The code entered in this popup is handed to processNumber with the type "popup_promo".
     */
    fun enterPromo() {
        Timber.i("MainViewModel - enterPromo")
        sharedRepo.setPopupType("popup_promo")
    }

    /**
     * Codes 0 to 3 select voice, begin sound 1, begin sound 2 and speeding sound, each stepped
     * backward; any other code does nothing.
     */
    fun processMenuUp(action: Int) {
        Timber.i("MainViewModel - processMenuUp action=$action")
        when (action) {
            0 -> changeVoiceUp()
            1 -> changeSoundBeginUp1()
            2 -> changeSoundBeginUp2()
            3 -> changeSoundSpeedingUp()
        }
    }

    /**
     * This forward mapping is the same as the one in processMenu.
     */
    fun processMenuOptions(action: Int) {
        Timber.i("MainViewModel - processMenu action=$action")
        when (action) {
            0 -> changeVoice()
            1 -> changeSoundBegin1()
            2 -> changeSoundBegin2()
            3 -> changeSoundSpeeding()
        }
    }

    fun processMenu(action: Int) {
        Timber.i("MainViewModel - processMenu action=$action")
        when (action) {
            0 -> changeVoice()
            1 -> changeSoundBegin1()
            2 -> changeSoundBegin2()
            3 -> changeSoundSpeeding()
        }
    }

    fun addMyVoice() {
        loadRecordedPhrases()
        Timber.i("addMyVoice phrases=$phrasesCount recorded=$recordedPhrasesCount")
        // The custom voice is offered only when at least as many recordings exist as there are
        // phrases; the contains check keeps "my" from being added to look.newVoices twice.
        if (recordedPhrasesCount >= phrasesCount) {
            val message = context.getString(R.string.voice_added)
            sharedRepo.updatePopupMessage(R.color.text_dark_gray, "message", message)
            // "my" goes into three lists. look.newVoices is the one that is saved, and on each
            // start myInit appends it again to the in-memory voiceNames and videoFiles lists.
            if (!AppState.look.newVoices.contains("my")) {
                AppState.look.newVoices.add("my")
                val voices = AppState.voiceNames
                voices.add("my")
                AppState.videoFiles.add("my")
                Timber.i("addMyVoice voices=" + voices.size)
            }
            myPrefs.saveSettings()
        }
    }

    fun playVoice(name: String) {
        // VoiceCoroutine is given code 1 here; playOther uses code 0 and a promo entry in
        // processNumber uses code 2.
        viewModelScope.launch(block = VoiceCoroutine(this, name, null, 1))
    }

    /**
     * While a test runs this says "stop"; otherwise it says "test". The service state itself is
     * not changed here.
     */
    fun playFastVoice() {
        if (serviceState.value.isTesting) {
            playVoice("stop")
        } else {
            playVoice("test")
        }
    }



    fun playOther(name: String) {
        viewModelScope.launch(block = VoiceCoroutine(this, name, null, 0))
    }

    /**
     * Each line is split on ';' into a key and a text; for example "a;b" gives PhraseItem("a",
     * "b"). Fields after the second are dropped, and a line with no ';' throws
     * IndexOutOfBoundsException. The count is stored for addMyVoice.
     */
    fun readPhrases(): List<PhraseItem> {
        val s = ttsText.phrases
        val list = ArrayList<PhraseItem>()
        s.forEach { line ->
            val parts = line.split(";")
            list.add(PhraseItem(parts[0], parts[1]))
        }
        phrasesCount = list.size
        return list
    }

    fun processNumber(type: String, text: String) {
        // The popup is closed before the input is parsed, so it stays closed even when parsing
        // fails.
        sharedRepo.setPopupType("")
        try {
            if (type == "speeding_value") {
                // Only the first two characters are used: "125" gives 12 and "60" gives 60. "x5"
                // does not parse and gives 0. A one-character input such as "6" makes substring
                // throw, and the catch below logs it before anything is saved.
                AppState.speedLimit = (text.substring(0, 2)).toIntOrNull() ?: 0
                Timber.i("MainViewModel - speedingMax=" + AppState.speedLimit)
                myPrefs.putString("MAX_SPEEDING", text)
                // Into the saved settings, which the radar and the next start read
                myPrefs.saveSettings()
            } else if (type == "popup_promo") {
                viewModelScope.launch(block = VoiceCoroutine(this, text, null, 2))
            }
        } catch (e: Exception) {
            Timber.w("processNumber err=$e")
        }
    }

    fun processOverlayCorner(overlayCorner: Int) {
        Timber.i("processOverlayCorner=$overlayCorner")
        AppState.look.overlayCorner = overlayCorner
        myPrefs.saveSettings()
    }



    fun optionShowVideo(checked: Boolean) {
        Timber.i("optionShowVideo checked=$checked")
        // The first field of VideoState is kept and only the second is replaced; the value is also
        // stored in look.showVideo, which myInit copies back into videoState on start.
        sharedRepo.videoState.update { state ->
            VideoState(state.show, checked)
        }
        AppState.look.showVideo = checked
        myPrefs.saveSettings()
    }


    fun optionBiDirCams(checked: Boolean) {
        Timber.i("optionSetBiDirCams checked=$checked")
        // A running radar or test is stopped before the setting is saved, and the user is told
        // that the cameras were reconfigured.
        AppState.look.biDirCams = checked
        if (serviceState.value.isRunning) {
            stopGpsMode()
        }
        if (serviceState.value.isTesting) {
            stopTest()
        }
        myPrefs.saveSettings()
        val message = context.getString(R.string.cams_reconfigured)
        sharedRepo.updatePopupMessage(R.color.text_dark_gray, "message", message)
    }

    fun optionGibdd(checked: Boolean) {
        Timber.i("optionGibdd checked=$checked")
        AppState.muted = checked
        // Saved as the separate "gibfds" string, which myInit turns back into AppState.muted by
        // comparing it with "true".
        myPrefs.putString("gibfds", checked.toString())
        val message = context.getString(R.string.about_gibdd)
        sharedRepo.updatePopupMessage(R.color.text_dark_gray, "message", message)
    }

    fun optionSystemGps(checked: Boolean) {
        Timber.i("optionSystemGps checked=$checked")
        AppState.look.gpsSystem = checked
        myPrefs.saveSettings()
    }

    fun selectDayNight(light: Int) {
        Timber.i("selectDayNight dayNight=$light")
        AppState.look.light = light
        myPrefs.saveSettings()
        // setLight runs after the save so the new mode is applied to the screen right away.
        setLight()
    }

    fun openCountriesList() {
        // BackgroundJobs code 4; startGpsMode, startTest and waitForCountry all call this when no
        // country is set.
        viewModelScope.launch(block = BackgroundJobs(this, null, 4))
    }


    fun checkAppUpdate() {
        val config = AppState.serverConfig
        if (config != null) {
            try {
                // A null or non-numeric server version throws here, and the empty catch then skips
                // the popup.
                val verInt = config.version!!.toInt()
                val version = AppVersion.versionCode(context)
                // The popup appears only when the server version is higher and is not the one the
                // user skipped. For example, with server "120", installed 118 and SKIP_VERSION
                // "120" nothing is shown; with SKIP_VERSION "119" the popup appears.
                if (verInt > version) {
                    val skipVersion = myPrefs.getString("SKIP_VERSION")
                    if (skipVersion.isNullOrEmpty() || skipVersion != config.version) {
                        Timber.i("checkAppUpdate - show UPDATE_SCREEN")
                        val message = context.getString(R.string.new_version, config.version)
                        sharedRepo.updatePopupMessage(R.color.text_dark_gray, "UPDATE_SCREEN", message)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    fun isInternet(): Boolean {
        return true
    }

    fun checkLogs() {
        try {
            val fileSize = myFiles.getFileSize(context, "log.txt")
            // Once log.txt is over 400,000 bytes it is backed up and then cleared, in that order,
            // so nothing is lost; an error is only logged.
            if (fileSize > 400_000) {
                myFiles.backupLog(context)
                myFiles.clearLog(context)
            }
        } catch (e: Exception) {
            Timber.w("checkLogs error=$e")
        }
        myFiles.getFileSize(context, "log.txt")
        myFiles.getFileSize(context, "log2.txt")
    }

    fun skipVersion() {
        // Storing the server's current version makes checkAppUpdate stop offering it until a
        // higher version appears.
        val v = AppState.serverConfig?.version
        if (v != null) {
            myPrefs.putString("SKIP_VERSION", v)
            myPrefs.saveSettings()
        } else {
            Timber.d("skipVersion - version not found")
        }
    }

    fun showNoInternet() {
        val message = context.getString(R.string.no_internet)
        sharedRepo.updatePopupMessage(R.color.text_red, "message", message)
    }

    // The screen's colours follow the chosen mode; in auto mode they stay night until checkLightLoop
    // sets them from the sun times
    fun setLight() {
        sharedRepo.counterState.value = if (AppState.look.light == MyConst.MODE_AUTO) 2 else AppState.look.light
    }


    fun soundSwitchListener() {
        // BackgroundJobs code 9 is started each time myInit runs.
        viewModelScope.launch(block = BackgroundJobs(this, null, 9))
    }

    suspend fun defineDomain() {
        val domain = myPrefs.getString("NEW_DOMAIN")
        // With no saved "NEW_DOMAIN", BackgroundJobs code 2 is started.
        if (domain.isNullOrEmpty()) {
            viewModelScope.launch(block = BackgroundJobs(this, null, 2))
        } else {
            Logger2.siteUrl = "https://radar-site.example"
        }
    }

    /**
     * Runs in this order: log rotation, licence check, removal of the apk left in
     * filesDir/noradars.apk (the path updateFromSite gives to InstallActivity), the update check,
     * then autoStart.
     */
    suspend fun initUser() {
        checkLogs()
        licenceUtil.verifyLicence(viewModelScope)
        File(context.filesDir, "noradars.apk").delete()
        checkAppUpdate()
        autoStart()
    }

    /**
     * The radar starts by itself only when all of these hold: AppState.enabled is set (startTest
     * sets it), a country is chosen, the radar is not running, a last position is saved, and no
     * popup is open.
     */
    fun autoStart() {
        val lastLon = myPrefs.getString("LAST_LAT_LON") ?: ""
        val longInfo = AppState.enabled
        if (longInfo) {
            if (AppState.look.country.isNotEmpty()) {
                if (!serviceState.value.isRunning) {
                    if (!lastLon.isNullOrEmpty()) {
                        if (popupState.value.type.isEmpty()) {
                            startGpsMode()
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns at once if a popup is showing or a country is already set. Otherwise it opens the
     * country list and checks every 500 ms, suspending until something sets look.country, such as
     * saveCountry when serverConfig exists.
     */
    suspend fun waitForCountry() {
        if (popupState.value.type.isNotEmpty() || AppState.look.country.isNotEmpty()) {
            return
        }
        openCountriesList()
        while (AppState.look.country.isEmpty()) {
            delay(500L)
        }
    }

    fun noBrowserForHelp() {
        val message = context.getString(R.string.help_error)
        sharedRepo.updatePopupMessage(R.color.text_red, "message", message)
    }

    fun startMap() {
        // camLive is cleared before MapActivity starts.
        sharedRepo.camLive.value = null
        val intent =  Intent(context, MapActivity::class.java)
        intent.flags = 268435456
        context.startActivity(intent)
    }


    suspend fun myInit(crash: String?) {
        val listOf = context.getString(R.string.preparation)
        sharedRepo.setProgressMessage(listOf)
        // When a local config is found, its key is applied as the licence before anything else is
        // restored.
        val ready = configUtils.loadConfigLocal()
        if (ready != null) {
            licenceUtil.applyLicenceKey(ready.key, viewModelScope)
        }

        soundSwitchListener()
        getLastLatLon()

        val isMuted = myPrefs.getString("gibfds")
        if (isMuted != null) {
            AppState.muted = isMuted == "true"
        }

        val settingsJson = myPrefs.getString("SETTINGS_DATA")
        if (settingsJson != null) {
            Timber.i("MyPrefs - parseSettingsData json=" + settingsJson)
            // If the JSON cannot be parsed, the error is logged and AppState.look is left as it
            // was.
            val configSrv = try {
                Moshi.Builder().build().adapter(Look::class.java).fromJson(settingsJson)
            } catch (e: Exception) {
                Timber.w("parseSettingsData error=$e")
                null
            }
            if (configSrv != null) {
                AppState.look = configSrv
                val selectedCameras = AppState.look.selectedCameras
                myPrefs.sharedRepo.positionState.update { SelectedCamsState(selectedCameras) }
                // The saved choices are copied into the AppState counters that the change* methods
                // step through, so a list index comes back at the same position after a restart.
                AppState.index = AppState.look.iVoice
                AppState.columnCount = AppState.look.iSoundBegin1
                AppState.counter = AppState.look.iSoundBegin2
                AppState.selectedMode = AppState.look.iSoundSpeeding
                AppState.speedLimit = AppState.look.speedingMax

                // This uses the same formula as applyVolumes; it runs again unconditionally
                // further down, so the default look also gets its scale and retries.
                AppState.scale = (AppState.look.volumeVoice.toFloat() / 100).coerceAtMost(1.0f)
                AppState.retries = 1
                if (AppState.look.volumeVoice > 105) {
                    AppState.retries = ((AppState.look.volumeVoice - 100).toFloat() * 6000.0 / 100.0).toInt()
                }
            }
        }
        // The colours of the saved day/night mode
        setLight()
        checkLightLoop()

        val readyValue = myPrefs.getString("BATTERY_PERMISSION")
        val batteryKnown = readyValue ?: ""
        AppState.ready = batteryKnown == "true"
        // Voices added earlier by addMyVoice are put back into the in-memory voice and video
        // lists.
        if (AppState.look.newVoices.isNotEmpty()) {
            val voices = AppState.voiceNames
            voices.addAll(AppState.look.newVoices)
            AppState.videoFiles.addAll(AppState.look.newVoices)
        }
        val voiceNames = AppState.voiceNames
        Timber.i("after add voices=$voiceNames")
        AppState.scale = (AppState.look.volumeVoice.toFloat() / 100).coerceAtMost(1.0f)
        AppState.retries = 1
        if (AppState.look.volumeVoice > 105) {
            AppState.retries = ((AppState.look.volumeVoice - 100).toFloat() * 6000.0 / 100.0).toInt()
        }
        val camsDateValue = AppState.look.camsDate
        sharedRepo.modeState.value = camsDateValue
        // A crash text, if one is passed, is sent with the device information added;
        // sendEmailToSrv does not wait for the send to finish.
        if (!crash.isNullOrEmpty()) {
            if (sendEmailToSrv(crash + DeviceUtils.getFullDeviceInfo())) {
                Timber.i("Bug report sent")
            }
        }
        val autoVideo = AppState.look.showVideo
        sharedRepo.videoState.update { state ->
            VideoState(state.show, autoVideo)
        }

        viewModelScope.launch(block = BackgroundJobs(this, null, 3))
        // The init flag becomes true before initUser runs. Because waitForCountry comes last,
        // myInit does not return until a country has been chosen.
        sharedRepo.flagState.value = true
        initUser()
        Timber.d("MainViewModel - after initUser")
        sharedRepo.setProgressMessage("")
        waitForCountry()
    }

    fun showCornerSelection() {
        sharedRepo.setPopupType("select_corner")
    }

    // Reads the last saved position ("lat,lon") or falls back to the default one
    fun getLastLatLon() {
        val lastLatLon = myPrefs.getString("LAST_LAT_LON")
        if (!lastLatLon.isNullOrEmpty()) {
            Timber.i("getLastLatLon=$lastLatLon")
            // The value must be "lat,lon"; for example "55.1,49.2" gives 55.1 and 49.2. A value
            // with no comma or with a non-number throws, and nothing here catches it.
            val parts = lastLatLon.split(",")
            latLast = parts[0].toDouble()
            lonLast = parts[1].toDouble()
            return
        }
        latLast = 55.752
        lonLast = 37.6175
    }

    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Location counts as on when either the GPS provider or the network provider is enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun buyPremium(activity: Activity, productDetails: ProductDetails) {
    }

    fun restorePurchases() {
    }


    fun restoreLicence() {
        // BackgroundJobs code 6.
        viewModelScope.launch(block = BackgroundJobs(this, null, 6))
    }



    fun buy(activity: Activity? = null) {
        Timber.d("MainViewModel - buy")
        // A missing local config, or an id of 0, stops the purchase with a red popup.
        val clientId = AppState.localConfig?.id ?: 0
        if (clientId == 0) {
            Timber.w("buy - no client id")
            val clientIdMsg = context.getString(R.string.not_found_client_id)
            sharedRepo.updatePopupMessage(R.color.text_red, "message", clientIdMsg)
            return
        }
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= 28) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode
            }
        } catch (e: Exception) {
        }
        var siteUrl = "${Logger2.siteUrl}?request_id="
        // The request id is the client id plus 1000; for example, client 57 opens
        // "<siteUrl>?request_id=1057".
        val paymentId = clientId + 1000
        siteUrl += paymentId.toString()
        val intent = Intent("android.intent.action.VIEW", Uri.parse(siteUrl))
        intent.addFlags(268435456)
        // The browser is opened only when some activity handles the VIEW intent, and
        // BackgroundJobs code 0 is launched after it. Otherwise the popup shows the no-browser
        // text with the request id added.
        val browserExists = intent.resolveActivity(context.packageManager) != null
        if (browserExists) {
            context.startActivity(intent)
            viewModelScope.launch(block = BackgroundJobs(this, null, 0))
        } else {
            Timber.w("MainViewModel - buy - browser not found")
            val errTitle = context.getString(R.string.no_browser)
            sharedRepo.updatePopupMessage(R.color.text_dark_gray, "message", errTitle + paymentId.toString())
        }
    }

    fun showActivateMenu() {
        Timber.i("MainViewModel - showActivateMenu")
        // BackgroundJobs code 8.
        viewModelScope.launch(block = BackgroundJobs(this, null, 8))
    }

    fun activateLicenceTrial(type: String) {
        licenceUtil.startActivation(type, viewModelScope)
    }

    fun sendEmailToSrv(message: String): Boolean {
        val result = Ref.BooleanRef()
        Timber.d("sendEmailToSrv")
        // LaunchDeferredAction gets the BooleanRef; the method returns whatever that ref holds at
        // the moment launch returns.
        viewModelScope.launch(block = LaunchDeferredAction(this, message, result, null))
        return result.element
    }

    fun isInit(): StateFlow<Boolean> {
        return isInit
    }

    fun hidePopupScreen() {
        sharedRepo.setPopupType("")
    }

    fun updateApp(url: String) {
        Timber.d("UpdateApp url=$url")
        // An empty URL is ignored. If no app can open the URL, startActivity throws and a popup
        // says so.
        if (url.length == 0) {
            return
        }
        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
        intent.addFlags(268435456)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            val message = context.getString(R.string.no_browser_to_update)
            sharedRepo.updatePopupMessage(R.color.text_dark_gray, "message", message)
        }
    }

    // The update popup's buttons: the new apk from the app's site, installed by InstallActivity,
    // or the app's page in the RuStore
    fun updateFromSite() {
        viewModelScope.launch {
            val apkFile = File(context.filesDir, "noradars.apk")
            sharedRepo.setProgressMessage(context.getString(R.string.preparation))
            val loaded = networkUtils.loadBinaryFile(MyConst.URL_BASE + "/noradars.apk", apkFile.name)
            sharedRepo.setProgressMessage("")
            if (loaded) {
                val intent = Intent(context, InstallActivity::class.java).putExtra("apk_path", apkFile.absolutePath)
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } else {
                showNoInternet()
            }
        }
    }

    fun updateFromStore() {
        // The store page is built from this app's package name and opened through updateApp.
        updateApp("https://apps.rustore.ru/app/" + context.packageName)
    }

    // A key of the promo-code keypad: digits are appended, Backspace drops the last one, Enter
    // applies the code
    fun onPromoKey(key: NumpadKey, promo: MutableState<String>, type: String) {
        when (key) {
            is NumpadKey.Digit -> promo.value += key.char
            // dropLast(1) on an empty code leaves it empty, so Backspace on an empty code does
            // nothing.
            NumpadKey.Backspace -> promo.value = promo.value.dropLast(1)
            NumpadKey.Enter -> processNumber(type, promo.value)
        }
    }

    fun setMessage(message: String) {
        // permissionProblemMessage is replaced by this text.
        _permissionProblemMessage.value = message
    }

    fun sayNoCams(noCams: Boolean) {
        Timber.i("sayNoCams value=$noCams")
        AppState.look.sayNoCams = noCams
        myPrefs.saveSettings()
    }

    fun sayNoCamsKm(noCamsKm: Boolean) {
        Timber.i("sayNoCamsKm value=$noCamsKm")
        // The "no cams per km" switch is stored in look.sayGpsM.
        AppState.look.sayGpsM = noCamsKm
        myPrefs.saveSettings()
    }

    fun saveAudioChannel(value: Int) {
        AppState.look.audioChannel = value
        myPrefs.saveSettings()
    }


    fun saveCountry(countryInfo: CountryInfo) {
        // Without a server config nothing is saved, so a waitForCountry that is already polling
        // keeps waiting.
        if (AppState.serverConfig == null) {
            Timber.w("saveCountry configSrv not defined")
        } else {
            AppState.look.country = countryInfo.country
            AppState.look.camsZip = countryInfo.camsZip
            Timber.i("saveCountry country=" + AppState.look.country)
            myPrefs.saveSettings()
            // The country's camera zip goes into filesDir, where the service's readCamsFromZip
            // unzips it; the cameras loaded before are dropped so that it reads them
            if (countryInfo.camsZip.isNotEmpty()) viewModelScope.launch {
                // If the download fails the country is still saved, but camsDate and the loaded
                // cameras stay as they were and a no-internet popup is shown.
                if (networkUtils.loadBinaryFile(MyConst.URL_BASE + "/" + countryInfo.camsZip, countryInfo.camsZip)) {
                    MySettings.cams = emptyList()
                    AppState.look.camsDate = countryInfo.camsDate
                    sharedRepo.modeState.value = countryInfo.camsDate
                    myPrefs.saveSettings()
                } else {
                    showNoInternet()
                }
            }
        }
    }

    fun volumeVoiceSelected(value: Int) {
        Timber.i("volumeVoiceSelected value=$value")
        // scale and retries are recomputed at once, so the new volume takes effect before the
        // settings are saved.
        AppState.look.volumeVoice = value
        applyVolumes()
        myPrefs.saveSettings()
    }

    fun saveAudioDuck(value: Int) {
        AppState.look.audioFocus = value
        myPrefs.saveSettings()
    }

    fun volumeDiffSelected(value: Int) {
        Timber.i("volumeDiffSelected value=$value")
        // The value is saved in look.volumeDiff; applyVolumes recomputes scale and retries from
        // volumeVoice alone.
        AppState.look.volumeDiff = value
        applyVolumes()
        myPrefs.saveSettings()
    }

    private fun applyVolumes() {
        // look.volumeVoice is a volume percentage. scale is p/100 capped at 1.0, and only values above 105
        // raise retries, by 60 per point over 100. For example, p=80 gives scale 0.8 and retries
        // 1, p=105 still gives retries 1, and p=150 gives scale 1.0 and retries 3000.
        AppState.scale = (AppState.look.volumeVoice.toFloat() / 100).coerceAtMost(1.0f)
        AppState.retries = 1
        if (AppState.look.volumeVoice > 105) {
            AppState.retries = ((AppState.look.volumeVoice - 100).toFloat() * 6000.0 / 100.0).toInt()
        }
    }

    fun playDebugBeep(type: String) {
        // BackgroundJobs code 5.
        viewModelScope.launch(block = BackgroundJobs(this, null, 5))
    }

    fun soundTest() {
        // BackgroundJobs code 10.
        viewModelScope.launch(block = BackgroundJobs(this, null, 10))
    }


    /**
     * With no country this opens the list. Otherwise it toggles: a running test is stopped and
     * AppState.enabled ends up false; if no test is running, the testing state is published,
     * updates are checked and MainViewModelActions code 3 is launched, leaving enabled true for
     * autoStart.
     */
    fun startTest() {
        if (AppState.look.country.isNullOrEmpty()) {
            openCountriesList()
        } else {
            AppState.enabled = true
            if (serviceState.value.isTesting) {
                AppState.enabled = false
                stopTest()
            } else {
                sharedRepo.setServiceState(ServiceState2(false, true, 6, "", "", ""))
                checkAppUpdate()
                viewModelScope.launch(block = MainViewModelActions(this, null, 3))
            }
        }
    }


    /**
     * This launches BackgroundJobs code 11, clears the active state and sends STOP_TEST to
     * RadarService. A failed service call is only logged.
     */
    fun stopTest() {
        Timber.i("stopTest")
        viewModelScope.launch(block = BackgroundJobs(this, null, 11))
        sharedRepo.setActive(false)
        try {
            val intent = Intent(context, RadarService::class.java)
            intent.action = "STOP_TEST"
            context.startService(intent)
        } catch (e: Exception) {
            Timber.w("stopTest - error=$e")
        }
    }

    fun checkLightLoop() {
        try {
            // BackgroundJobs code 1; myInit calls this right after setLight.
            viewModelScope.launch(block = BackgroundJobs(this, null, 1))
            return
        } catch (e: Exception) {
            Timber.w("checkLightLoop - error=$e")
        }
    }

    fun toggleSoundOn() {
        // soundOn is the alias of activeStateRef, and its value is inverted into activeState; `==
        // false` makes any value other than false turn off.
        val newValue = soundOn.value == false
        sharedRepo.activeState.value = newValue
    }

    fun updateCameraSelection(index: Int, myCamera: MyCamera) {
        // index must be inside the current selection list; otherwise the assignment throws inside
        // update.
        sharedRepo.positionState.update { current ->
            val newList = current.selectedCameras.toMutableList()
            newList[index] = myCamera
            SelectedCamsState(newList)
        }

        // The new selection is read back from the flow and a copy is stored in look.selectedCameras before
        // saving.
        val camsRaw = sharedRepo.positionFlow.value.selectedCameras
        val camsList = camsRaw.toMutableList()
        AppState.look.selectedCameras = camsList
        myPrefs.saveSettings()
    }
}
