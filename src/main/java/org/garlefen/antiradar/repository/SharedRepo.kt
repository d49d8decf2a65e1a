/*
 * Holds the state that a background service and the screens share, in one injected instance. Most
 * values are StateFlows: the update functions either replace a value outright or use update {
 * copy(...) }, which atomically rewrites only the named fields of the current object. Car
 * position, azimuth, the camera list and the newest camera are LiveData set with postValue, so any
 * thread can call their setters. The selected cameras and the video flag start from
 * MySettings.look.
 */
package org.garlefen.antiradar.repository

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.data.Cam
import org.garlefen.antiradar.data.Car
import org.garlefen.antiradar.data.CommandAA
import org.garlefen.antiradar.data.MyCamera
import org.garlefen.antiradar.data.SelectedCamsState
import org.garlefen.antiradar.data.VideoState
import org.garlefen.antiradar.mvi.CamState
import org.garlefen.antiradar.mvi.PopupState
import org.garlefen.antiradar.mvi.ServiceState
import org.garlefen.antiradar.utils.MySettings
import org.osmdroid.util.GeoPoint

import timber.log.Timber

@Singleton
class SharedRepo @Inject constructor(@ApplicationContext private val context: Context) {

    private val _camState = MutableStateFlow(CamState())
    val camState = _camState.asStateFlow()

    private val _serviceState = MutableStateFlow(ServiceState(false, false, "", "", "", ""))
    val serviceState = _serviceState.asStateFlow()

    /**
     * The flow reads MySettings only once, at construction. After that, updateSelectedCameras
     * changes only the flow, while updateCameraOption also writes the list back to MySettings.
     */
    private val _selectedCamsState = MutableStateFlow(SelectedCamsState(MySettings.look.selectedCameras))
    val selectedCamsState = _selectedCamsState.asStateFlow()

    private val _videoState = MutableStateFlow(VideoState(false, MySettings.look.showVideo))
    val videoState: StateFlow<VideoState> = _videoState

    private val _popupState = MutableStateFlow(PopupState("", "", "", 0))
    val popupState = _popupState.asStateFlow()

    private val _soundOn = MutableStateFlow(true)
    val soundOn: StateFlow<Boolean> = _soundOn

    private val _camsDate = MutableStateFlow(MySettings.look.camsDate)
    val camsDate: StateFlow<String> = _camsDate.asStateFlow()

    /**
     * It has no initial value, so observers receive nothing until the first updateCarLocation
     * post.
     */
    private val _carLocation = MutableLiveData<GeoPoint>()
    val carLocation: LiveData<GeoPoint> = _carLocation

    private val _carAzimuth = MutableLiveData<Float>()
    val carAzimuth: LiveData<Float> = _carAzimuth

    private val _camLocations = MutableLiveData<List<Cam>>(listOf())
    val camLocations: LiveData<List<Cam>> = _camLocations

    private val _newCam = MutableLiveData<Cam?>(null)
    val newCam: LiveData<Cam?> = _newCam

    private val _commandAA = MutableStateFlow(CommandAA.NO)
    val commandAA: StateFlow<CommandAA> = _commandAA.asStateFlow()

    private val _light = MutableStateFlow(MyConst.MODE_DAY)
    val light: StateFlow<Int> = _light.asStateFlow()


    // Update functions
    fun updateCamState(value: CamState) {
        _camState.value = value
    }

    /**
     * Because update copies the latest state, a concurrent change to another CamState field is
     * kept; updateCamState instead replaces the whole object.
     */
    fun updateCamDistance(distance: String) {
        _camState.update { it.copy(distanceStr = distance) }
    }

    fun updateServiceState(value: ServiceState) {
        _serviceState.value = value
    }

    fun updateGpsInfo(info: String) {
        _serviceState.update { it.copy(infoGps = info) }
    }

    fun updateGpsMessage(message: String) {
        _serviceState.update { it.copy(infoGps = message) }
    }

    fun updateCamsInfo(infoCams: String) {
        _serviceState.update {
            it.copy(infoCams = infoCams)
        }
    }

    fun updateSpeed(speed: String) {
        _serviceState.update { it.copy(speed = speed) }
    }

    fun updateProgress(progressMsg: String) {
        _serviceState.update { it.copy(progressMsg = progressMsg) }
    }

    fun playVideo(status: Boolean) {
        Timber.d("playVideo=" + status)
        _videoState.update { it.copy(show = status) }
    }

    /**
     * It sets both flags to the same value, whereas playVideo changes only show and showVideo
     * changes only showVideo.
     */
    fun updateVideoState(isPlaying: Boolean) {
        _videoState.update { it.copy(show = isPlaying, showVideo = isPlaying) }
    }

    fun showVideo(status: Boolean) {
        _videoState.update { it.copy(showVideo = status) }
    }


    fun updateSelectedCameras(selectedCameras: List<MyCamera>) {
        _selectedCamsState.update { it.copy(selectedCameras = selectedCameras.toMutableList()) }
    }

    /**
     * The index must lie in 0 until size. For a three-item list, index 1 replaces the second
     * camera, and index 3 throws inside update, leaving the state unchanged.
     */
    fun updateCameraOption(index: Int, myCamera: MyCamera) {
        _selectedCamsState.update { state ->
            val updatedCameras = state.selectedCameras.toMutableList()
            updatedCameras[index] = myCamera
            state.copy(selectedCameras = updatedCameras)
        }
        // The list is read back after the update, so the stored list matches what the flow now
        // holds.
        val selectedCameras =
            selectedCamsState.value.selectedCameras.toMutableList()
        Timber.w("MySettings.selectedCameras=${MySettings.look.selectedCameras}")
        // It stores a fresh mutable copy in MySettings.look, the same source the flow is seeded
        // from.
        MySettings.look.selectedCameras = selectedCameras
        Timber.w("MySettings.selectedCameras=${MySettings.look.selectedCameras}")
    }

    fun updatePopupType(type: String) {
        _popupState.update { it.copy(type = type) }
    }

    /**
     * infoMirror is left as it was; updatePopupAll sets all four fields at once.
     */
    fun updatePopupMessage(type: String, message: String, colorId: Int) {
        Timber.d("updatePopupMessage - type=$type message=$message")
        _popupState.update { it.copy(type = type, message = message, colorId = colorId) }
    }

    fun updatePopupMirror(infoMirror: String) {
        _popupState.update { it.copy(infoMirror = infoMirror) }
    }

    fun updatePopupAll(type: String, infoMirror: String, message: String, colorId: Int) {
        _popupState.update {
            it.copy(
                type = type,
                infoMirror = infoMirror,
                message = message,
                colorId = colorId
            )
        }
    }

    /**
     * It sets the given value rather than flipping the current one.
     */
    fun toggleSound(value: Boolean) {
        _soundOn.value = value
    }

    fun updateCamsDate(camsDate: String) {
        _camsDate.value = camsDate
    }

    fun updateCarLocation(car: Car) {
        // Location and azimuth are posted separately, so an observer can briefly see one new value
        // with the other still old. If several posts arrive before delivery, only the last one
        // reaches observers.
        _carLocation.postValue(GeoPoint(car.lat, car.lon))
        _carAzimuth.postValue(car.azimuth.toFloat())
    }

    fun updateCameras(cams: List<Cam>) {
        _camLocations.postValue(cams)
        Timber.d("Cameras updated: ${cams.size}")
    }

    fun addNewCam(cam: Cam) {
        // Length and width are cut to Int only for this log line.
        Timber.w("addNewCam ${cam.id} ${cam.type} L${cam.length.toInt()} w${cam.width.toInt()} " +
                "r=${cam.lat},${cam.lon}")
        // LiveData keeps this last camera, so an observer that subscribes later still receives it.
        _newCam.postValue(cam)
    }

    fun updateCommandAA(commandAA: CommandAA) {
        Timber.d("updateCommandAA commandAA=$commandAA")
        // StateFlow skips values equal to the current one, so posting the same command twice emits
        // only once; the same holds for updateLight.
        _commandAA.value = commandAA
    }

    fun updateLight(light: Int) {
        _light.value = light
    }
}
