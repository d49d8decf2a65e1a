/*
 * Holds one record that Moshi converts to and from JSON. It contains a list of MyCamera entries
 * plus sound, overlay, display, volume, audio and camera-archive values, and the optional ones
 * have defaults.
 */
package org.garlefen.antiradar.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Look(
  @Json(name = "selectedCameras") var selectedCameras: MutableList<MyCamera>,
  @Json(name = "iVoice") var iVoice: Int = 0, @Json(name = "iSoundBegin1") var iSoundBegin1: Int = 0,
  @Json(name = "iSoundBegin2") var iSoundBegin2: Int = 0,
  @Json(name = "iSoundSpeeding") var iSoundSpeeding: Int = 0,
  @Json(name = "iSoundSpeedingMax") var speedingMax: Int = 20,
  @Json(name = "overlayCorner") var overlayCorner: Int = 3,
  @Json(name = "sayNoCams") var sayNoCams: Boolean = true,
  @Json(name = "sayNoCamsKm") var sayGpsM: Boolean = true,
  @Json(name = "showGpsInfo") val showGpsInfo: Boolean = true,
  @Json(name = "showVideo") var showVideo: Boolean = true,
  @Json(name = "day_night") var light: Int = 0, @Json(name = "jokes") val jokes: Boolean = true,
  @Json(name = "skipOverlay") var skipOverlay: Boolean = false,
  @Json(name = "skip_notification") var skipNotification: Boolean = false,
  @Json(name = "volume") var volumeVoice: Int, @Json(name = "volume_diff") var volumeDiff: Int,
  @Json(name = "server_version") val versionAppSrv: String,
  @Json(name = "audio_channel") var audioChannel: Int,
  @Json(name = "audio_focus") var audioFocus: Int, @Json(name = "angle") val angle: Int,
  @Json(name = "widthMin") val widthMin: Int, @Json(name = "widthMax") val widthMax: Int,
  @Json(name = "country") var country: String, @Json(name = "cams_zip") var camsZip: String,
  @Json(name = "cam_date") var camsDate: String,
  @Json(name = "new_voices") val newVoices: MutableList<String>, @Json(name = "gps") var gpsSystem: Boolean,
  @Json(name = "bi_dir") var biDirCams: Boolean
)
