/*
 * Keeps app-wide settings and runtime flags in one Kotlin object, so every caller reads and writes
 * the same values. Three properties, configLocal, aa_connected and look, have no storage of their
 * own and forward each get and set to AppState, so a change made on either side shows on the
 * other. The rest are plain fields with defaults: sound, voice and video name lists, numeric
 * selections, volume factors, colour and drawable resource ids, and status flags.
 */
package org.garlefen.antiradar.utils

import android.graphics.Bitmap
import org.garlefen.antiradar.MyApp
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.Cam
import org.garlefen.antiradar.data.ConfigLocal
import org.garlefen.antiradar.data.ConfigSrv
import org.garlefen.antiradar.data.Look
import org.garlefen.antiradar.data.MyCamera
import unnamed.AppState

object MySettings {
    val iLang = 0
    /**
     * Equals the three entries each in videos and voices.
     */
    val buildInVoices = 3
    /**
     * Declared as read-only List, so callers cannot add or remove names through this type.
     */
    val videos: List<String> = mutableListOf("woman1.mp4", "man2.mp4", "girl4.mp4")
    val voices: List<String> = mutableListOf("violetta", "philip", "tanya")
    /**
     * Counting from 0, index 4 here is "&alarm1". Compared with soundsBegin2, "&signal5" and
     * "&signal4" swap places and a second "no" ends the list, giving 19 entries against 18.
     */
    val soundsBegin1: List<String> = mutableListOf(
        "no", "&signal2", "&signal5", "&signal4",
        "&alarm1", "&alarm2", "&alarm3",
        "attention", "oy", "karaul",
        "&cat1", "&cat2",
        "&cat_scream1", "&cat_scream2",
        "&dog_small1", "&dog_small2",
        "&dog1", "&dog2",
        "no"
    )
    val soundsBegin2: List<String> = mutableListOf(
        "no", "&signal2", "&signal4", "&signal5",
        "&alarm1", "&alarm2", "&alarm3",
        "attention", "oy", "karaul",
        "&cat1", "&cat2",
        "&cat_scream1", "&cat_scream2",
        "&dog_small1", "&dog_small2",
        "&dog1", "&dog2"
    )
    val soundsSpeeding: List<String> = mutableListOf(
        "no", "&signal2", "&signal4", "&signal5",
        "&alarm1", "&alarm2", "&alarm3",
        "attention", "oy", "karaul",
        "&cat1", "&cat2",
        "&cat_scream1", "&cat_scream2",
        "&dog_small1", "&dog_small2",
        "&dog1", "&dog2"
    )
    val languages: List<String> = mutableListOf("rus")
    /**
     * Holds no value here; null simply means AppState.localConfig is null.
     */
    var configLocal: ConfigLocal?
        get() = AppState.localConfig
        set(value) { AppState.localConfig = value }
    var configSrv: ConfigSrv? = null
    var speedingMax = 18
    var cams: List<Cam> = mutableListOf()
    var volumeKoefVoice = 1.0f
    var volumeKoefDiff = 0.5f
    var limitBitmap: Bitmap? = null
    var mapOn: Boolean = false
    var mapsLoaded: Boolean = false
    var internetOk: Boolean = false
    /**
     * Reads and writes AppState.connected directly.
     */
    var aa_connected: Boolean
        get() = AppState.connected
        set(value) { AppState.connected = value }
    var lastInit = 0L
    var loudness = 0
    /**
     * The settings of AppState: first read when MyApp.instance is set, else AppState's !! throws.
     */
    var look: Look
        get() = AppState.look
        set(value) { AppState.look = value }
    var gpsCheckInterval = MyConst.GPS_CHECK_INTERVAL
    var colorGps = R.color.gps_ok
    var colorSpeed = R.color.speed_normal_day
    var colorSpeedOvl = R.color.speed_normal_day
    var licOk: Boolean = false
    var limitResource: Int = R.drawable.ic_empty
    var soundOn = true
    var iSoundBegin1 = 4               //сигнал звукового предупреждения
    var iSoundBegin2 = 0
    var iVoice = 0
    /**
     * Counting from 0, entry 1 in soundsSpeeding is "&signal2".
     */
    var iSoundSpeeding = 1
    var runTest = true
}
