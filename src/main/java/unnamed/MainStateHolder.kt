/*
 * Holds app-wide state in one injected singleton so that every class it is injected into observes
 * the same values. Values collected as flows live in MutableStateFlows and change through setters
 * that use update, which recomputes from the current value atomically; car position, speed and
 * cameras go through MutableLiveData with postValue, which may be called off the main thread.
 * Several properties are aliases of one object under another name, so a write through either is
 * seen by both. Selected cameras, showVideo and camsDate are read from AppState.look once, at
 * construction.
 */
package unnamed

import timber.log.Timber
import android.content.Context
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.garlefen.antiradar.data.Car
import org.garlefen.antiradar.data.CommandAA
import org.garlefen.antiradar.data.MyCamera
import org.garlefen.antiradar.data.SelectedCamsState
import org.garlefen.antiradar.data.VideoState
import org.osmdroid.util.GeoPoint

@Singleton
class MainStateHolder @Inject constructor(@ApplicationContext context: Context) {
    val distanceState: MutableStateFlow<CamState> = MutableStateFlow(CamState("", 0))
    val distanceFlow: StateFlow<CamState> = distanceState.asStateFlow()

    val serviceState = MutableStateFlow(ServiceState2(false, false, 0, "", "", ""))
    val serviceStateFlow: StateFlow<ServiceState2> = serviceState.asStateFlow()

    val positionState: MutableStateFlow<SelectedCamsState> = MutableStateFlow(SelectedCamsState(AppState.look.selectedCameras))
    val positionFlow: StateFlow<SelectedCamsState> = positionState.asStateFlow()

    val videoState = MutableStateFlow(VideoState(false, AppState.look.showVideo))
    /**
     * This is the same mutable object as videoState, not a read-only view, so writes through
     * either name are seen by both.
     */
    val alertStateRef = videoState

    val popupState = MutableStateFlow(PopupState("", "", "", 0))
    val popupFlow: StateFlow<PopupState> = popupState.asStateFlow()

    /**
     * activeStateRef and soundOn are the same object as activeState, so soundOn reports whatever
     * was last written to activeState.
     */
    val activeState = MutableStateFlow(true)
    val activeStateRef = activeState
    val soundOn: StateFlow<Boolean> = activeState

    val modeState = MutableStateFlow(AppState.look.camsDate)
    val modeFlow = modeState.asStateFlow()

    /**
     * Created without a value, so observers get nothing until the first updateCarPosition post.
     */
    val positionLive = MutableLiveData<GeoPoint>()
    val positionLiveRef = positionLive

    val speedLive = MutableLiveData<Float>()
    val speedLiveRef = speedLive


    val camLive = MutableLiveData<Cam?>(null)
    val camLiveRef = camLive

    val newCamsLive = MutableLiveData(emptyList<Cam>())

    val stateEnum = MutableStateFlow(CommandAA.NO)
    val stateEnumFlow = stateEnum.asStateFlow()

    /**
     * counterState is the same mutable flow and mapTheme the same read-only view as counterFlow,
     * so all four names track one number starting at 0.
     */
    val counter = MutableStateFlow(0)
    val counterFlow = counter.asStateFlow()
    val counterState = counter
    val mapTheme = counterFlow

    val flag = MutableStateFlow(false)
    val flagRef = flag

    val flagState = MutableStateFlow(false)
    val flagStateFlow = flagState.asStateFlow()





    /**
     * Logs id, type, size and coordinates at warning level, then posts; if several cams are posted
     * before the main thread runs, observers get only the last.
     */
    fun addCam(cam: Cam) = Timber.also {
        it.w("addNewCam ${cam.camId} ${cam.camType} L${cam.length.toInt()} w${cam.width.toInt()} r=${cam.latitude},${cam.longitude}")
    }.run {
        camLive.postValue(cam)
    }


    fun setActive(value: Boolean) {
        // Keeps the current showVideo and replaces only the active flag.
        videoState.update { VideoState(value, it.showVideo) }
    }

    fun playVideo(status: Boolean) {
        Timber.d("playVideo=" + status)
        videoState.update { it.copy(show = status) }
    }

    fun setDistance(distance: String) {
        distanceState.update { CamState(distance, it.camSpeed) }
    }

    fun setInfoCams(infoCams: String) {
        serviceState.update { curr ->
            curr.copy(infoCams = infoCams)
        }
    }

    /**
     * Position and speed are posted as two separate values, so an observer of one may run before
     * the other arrives.
     */
    fun updateCarPosition(car: Car) {
        val newPosition = GeoPoint(car.lat, car.lon)

        positionLive.postValue(newPosition)

        speedLive.postValue(car.speed.toFloat())
    }

    fun setCamIndex(index: Int) {
        serviceState.update { curr ->
            curr.copy(infoGps = index)
        }
    }

    fun setPopup(type: String, infoMirror: String, message: String, colorId: Int) {
        popupState.update {
            PopupState(type, infoMirror, message, colorId)
        }
    }

    /**
     * Unlike setPopup, colorId comes first here, and the current infoMirror is kept.
     */
    fun updatePopupMessage(colorId: Int, type: String, message: String) {
        Timber.d("updatePopupMessage - type=$type message=$message")

        popupState.update {currentState ->
            currentState.copy(type = type, message = message, colorId = colorId)
        }
    }

    fun updatePopupAll(type: String, infoMirror: String, message: String, colorId: Int) {
        popupState.update {
            it.copy(
                type = type,
                infoMirror = infoMirror,
                message = message,
                colorId = colorId
            )
        }
    }

    /**
     * Has the same effect as setInfoMirror, just as updateProgress matches setProgressMessage.
     */
    fun updatePopupMirror(infoMirror: String) {
        popupState.update { it.copy(infoMirror = infoMirror) }
    }

    fun setInfoMirror(infoMirror: String) {
        popupState.update { currentState ->
            currentState.copy(infoMirror = infoMirror)
        }
    }

    fun setPopupType(type: String) {
        popupState.update { currentState ->
            currentState.copy(type = type)
        }
    }

    fun setProgressMessage(progressMsg: String) {
        serviceState.update { currentState ->
            currentState.copy(progressMsg = progressMsg)
        }
    }

    fun updateProgress(progressMsg: String) {
        serviceState.update { it.copy(progressMsg = progressMsg) }
    }

    /**
     * toMutableList makes a new list, so later changes to the caller's list do not reach
     * positionState.
     */
    fun updateSelectedCameras(selectedCameras: List<MyCamera>) {
        positionState.update { it.copy(selectedCameras = selectedCameras.toMutableList()) }
    }

    /**
     * Replaces every field at once, dropping values set earlier through the single-field setters.
     */
    fun setServiceState(value: ServiceState2) {
        serviceState.value = value
    }

    fun setSpeed(speed: String) {
        serviceState.update { currentState ->
            currentState.copy(speed = speed)
        }
    }
}
