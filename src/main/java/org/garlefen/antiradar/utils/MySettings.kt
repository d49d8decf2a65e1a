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

object MySettings {
    val iLang = 0
    /**
     * Equals the three entries in voices and videos; keep the count in step when adding one.
     */
    val buildInVoices = 3
    val videos: List<String> = mutableListOf("woman1.mp4", "man2.mp4", "girl4.mp4")
    val voices: List<String> = mutableListOf("violetta", "philip", "tanya")
    /**
     * The order here differs from soundsBegin2 and soundsSpeeding, so one index can pick different
     * sounds: index 2 is "&signal5" here but "&signal4" in the others.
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
    var configLocal: ConfigLocal? = null
    var configSrv: ConfigSrv? = null
    var speedingMax = 18
    var cams: List<Cam> = mutableListOf()
    var volumeKoefVoice = 1.0f
    var volumeKoefDiff = 0.5f
    var limitBitmap: Bitmap? = null
    var mapOn: Boolean = false
    var mapsLoaded: Boolean = false
    var internetOk: Boolean = false
    var aa_connected: Boolean = false
    var lastInit = 0L
    var loudness = 0
    /**
     * Runs when MySettings is first accessed, so MyApp.instance must already be set; otherwise the
     * !! throws and the object cannot initialise.
     */
    var look: Look = Look(mutableListOf(MyCamera(type = MyConst.TYPE_SPEED, view = true), MyCamera(type = MyConst.TYPE_COMPLEX, view = true), MyCamera(type = MyConst.TYPE_DUMMY, view = true), MyCamera(type = MyConst.TYPE_VIDEO, view = true)), 0, 0, 0, 0, 20, place = MyConst.BOTTOM_RIGHT, all_cams_on = true, face_mode = true, debug_mode = true, mode_day_night = MyConst.MODE_AUTO, full_screen = false, alert_only = false, screen_brightness = 100, speed_limit_warn_ratio = 50, default_video = "1", default_camera = 1, distance_full_filtered = 0, distance_full_formatted = MyApp.instance!!.resources.getString(R.string.not_installed), angle_cam_rotation = MyConst.CAM_ANGLE, min_width = MyConst.MIN_WIDTH.toInt(), max_width = MyConst.MAX_WIDTH.toInt(), low_sounds = "", high_sounds = mutableListOf())
    var gpsCheckInterval = MyConst.GPS_CHECK_INTERVAL
    var colorGps = R.color.gps_ok
    var colorSpeed = R.color.speed_normal_day
    var colorSpeedOvl = R.color.speed_normal_day
    var licOk: Boolean = false
    var limitResource: Int = R.drawable.ic_empty
    var soundOn = true
    /**
     * Index into soundsBegin1: 4 selects "&alarm1". Index 0 is "no" in every sound list.
     */
    var iSoundBegin1 = 4               //сигнал звукового предупреждения
    var iSoundBegin2 = 0
    var iVoice = 0
    /**
     * Index into soundsSpeeding: 1 selects "&signal2".
     */
    var iSoundSpeeding = 1
    var runTest = true
}
