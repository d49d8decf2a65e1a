package org.garlefen.antiradar.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.car.app.connection.CarConnection
import androidx.core.app.NotificationCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.Cam
import org.garlefen.antiradar.data.Car
import org.garlefen.antiradar.location.GpsSmart
import org.garlefen.antiradar.location.GpsUtil0
import org.garlefen.antiradar.mvi.LocationState
import org.garlefen.antiradar.repository.RadarUtils
import org.garlefen.antiradar.utils.CamsUtility
import org.garlefen.antiradar.utils.LicenceUtil
import org.garlefen.antiradar.utils.MyFiles
import org.garlefen.antiradar.utils.MyPrefs
import org.garlefen.antiradar.utils.MySettings
import org.garlefen.antiradar.utils.NetworkUtils
import org.garlefen.antiradar.utils.OverlayManager
import timber.log.Timber
import unnamed.AppState
import unnamed.CamState
import unnamed.MainStateHolder
import unnamed.ObserverAdapter
import unnamed.RadarLocationCollector
import unnamed.RadarNotifier
import unnamed.RadarServiceAction
import unnamed.RadarServiceCoroutine
import unnamed.RadarUpdateTask
import unnamed.ServiceState2
import unnamed.SoundPlayer
import unnamed.waitForGpsAdvice

/**
 * The radar as a foreground service: START_SERVICE (GPS mode) and START_TEST put it in the
 * foreground with its notification and run the radar loop (RadarLocationCollector) on the fixes of
 * GpsSmart or on simulated ones; STOP_SERVICE and STOP_TEST end it.
 */
@AndroidEntryPoint(Service::class)
class RadarService : Hilt_RadarService() {

    @Inject lateinit var gpsSmart: GpsSmart
    @Inject lateinit var gpsUtil0: GpsUtil0
    @Inject lateinit var licenceUtil: LicenceUtil
    @Inject lateinit var overlayManager: OverlayManager
    @Inject lateinit var sharedRepo: MainStateHolder
    @Inject lateinit var radarUtils: RadarUtils
    @Inject lateinit var myFiles: MyFiles
    @Inject lateinit var camsUtility: CamsUtility
    @Inject lateinit var mySound: SoundPlayer
    @Inject lateinit var myPrefs: MyPrefs
    @Inject lateinit var networkUtils: NetworkUtils
    @Inject lateinit var aaNotification: RadarNotifier

    val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var loopJob: Job? = null

    var serviceRunning = false
    var testModeActive = false

    /** The fix being handled, the one before it and when that one was stored (0: none yet). */
    var currentLocation: Car? = null
    var lastLocation: Car? = null
    var lastLocationTime = 0L
    var myPosition: Car? = null
    var odometer = 0.0
    var nextSpeakDistance = 5000.0
    var baseLatitude = 0.0
    var baseLongitude = 0.0

    /** Cameras around the base point, and the camera being warned of. */
    var camsSquare: List<Cam> = emptyList()
    var currentCam: Cam? = null
    var speedingPlayed = false

    /** Simulated fixes of the test mode; collected like the GPS fixes. */
    val testLocations = MutableStateFlow(LocationState())

    /** Android Auto connection type (0 none, 1 Automotive OS, 2 Android Auto), see ObserverAdapter. */
    private val carConnectionObserver = ObserverAdapter(this, 2)
    private var carConnection: CarConnection? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        carConnection = CarConnection(this).also { it.type.observeForever(carConnectionObserver) }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.i("RadarService - onStartCommand action=${intent?.action}")
        when (intent?.action) {
            "START_SERVICE", "START_TEST" -> {
                val text = getString(if (intent.action == "START_TEST") R.string.test_started else R.string.service_started)
                val notification = NotificationCompat.Builder(this, "radar_channel")
                    .setSmallIcon(R.drawable.ic_good)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(text)
                    .setOngoing(true)
                    .build()
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
            }
            "STOP_SERVICE", "STOP_TEST" -> {
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        serviceScope.launch(block = RadarServiceCoroutine(this, intent, null, 1))
        return START_STICKY
    }

    override fun onDestroy() {
        Timber.i("RadarService - onDestroy")
        serviceRunning = false
        testModeActive = false
        gpsSmart.stop()
        overlayManager.removeOverlay()
        carConnection?.type?.removeObserver(carConnectionObserver)
        sharedRepo.setServiceState(ServiceState2(false, false, 0, "", "", ""))
        serviceScope.cancel()
        super.onDestroy()
    }

    /** Starts the radar loop on the fixes of GpsSmart (GPS mode). */
    fun runPositionLoop() {
        sharedRepo.setServiceState(ServiceState2(true, false, 0, "", "", ""))
        mySound.addDeferredSound("start", false)
        val startTime = System.currentTimeMillis()
        loopJob?.cancel()
        loopJob = serviceScope.launch {
            if (!prepareCams()) Timber.w("RadarService - no cams")
            launch { waitForGpsAdvice(this@RadarService, startTime) }
            gpsSmart.start()
            gpsSmart.locationState.collect(RadarLocationCollector(this@RadarService, 2))
        }
    }

    /** Ends the test mode and the service. */
    fun stopTestMode() {
        testModeActive = false
        loopJob?.cancel()
        stopSelf()
    }

    /**
     * Loads the cameras once (MySettings.cams): the chosen country's, else those of the assets;
     * true when there are some.
     */
    suspend fun prepareCams(): Boolean {
        if (MySettings.cams.isEmpty()) {
            MySettings.cams = readCamsFromZip().ifEmpty { camsUtility.loadBkmCams() }
        }
        Timber.i("RadarService - prepareCams cams=${MySettings.cams.size}")
        return MySettings.cams.isNotEmpty()
    }

    /** The chosen country's cameras from its zip, which the country choice downloaded into filesDir. */
    suspend fun readCamsFromZip(): List<Cam> {
        val zipName = AppState.look.camsZip
        if (zipName.isEmpty()) return emptyList()
        val text = myFiles.readTextFromZip(this, zipName, MyConst.FILE_CAMS_SAVE, MyConst.PASSWORD_CAMS_ZIP.toCharArray())
            ?: return emptyList()
        return camsUtility.loadMyCams(text)
    }

    /** The first fix is the base point: the cameras around it are selected. */
    fun initBasePoint() {
        val car = currentLocation ?: return
        baseLatitude = car.lat
        baseLongitude = car.lon
        initCamsSquare()
    }

    /** Selects the cameras within BASE_RADIUS of the base point. */
    fun initCamsSquare() {
        val pair = radarUtils.getRadiusInDegrees(baseLatitude, BASE_RADIUS)
        camsSquare = radarUtils.selectCamsLarge(baseLatitude, baseLongitude, MySettings.cams, pair, BASE_RADIUS)
        radarUtils.init()
        sharedRepo.setInfoCams(camsSquare.size.toString())
    }

    /** Marks the radar as working on the screen once the first fix has arrived. */
    fun startTracking() {
        sharedRepo.setServiceState(ServiceState2(!testModeActive, testModeActive, 7, camsSquare.size.toString(), "", ""))
        if (AppState.look.sayGpsM) mySound.addDeferredSound("gps", false)
    }

    /** The position of this fix becomes the car's position for the screen, map and overlay. */
    fun prepareUpdate() {
        myPosition = currentLocation
        myPosition?.let { sharedRepo.updateCarPosition(it) }
    }

    /** Warns when the fixes are older than MAX_AGE ms. */
    fun checkAge(age: Long) {
        if (age > MAX_AGE) {
            Timber.w("RadarService - old fix age=$age")
            sharedRepo.serviceState.update { it.copy(infoGps = 1) }
        } else {
            sharedRepo.serviceState.update { it.copy(infoGps = 7) }
        }
    }

    /** After a fix: the base point moves when the car has gone half BASE_RADIUS from it. */
    fun onLocationStored() {
        val car = lastLocation ?: return
        if (distance(car.lat, car.lon, baseLatitude, baseLongitude) > BASE_RADIUS / 2) {
            Timber.i("RadarService - new base point ${car.lat},${car.lon}")
            initBasePoint()
        }
    }

    /** The radar step of a fix: the camera ahead, its distance, the speeding sound, the overlay. */
    suspend fun checkRadars() {
        val car = currentLocation ?: return
        val cam = currentCam
        if (cam != null) {
            val dist = distance(car.lat, car.lon, cam.lat, cam.lon)
            // The camera is left behind once the car is past it or far from it.
            if (dist > LEAVE_DISTANCE || radarUtils.getPerpendicular(car, cam).distance < 0) {
                Timber.i("RadarService - cam passed id=${cam.id}")
                currentCam = null
                speedingPlayed = false
                sharedRepo.distanceState.value = CamState("", 0)
                serviceScope.launch(block = RadarServiceAction(this, 0))
            } else {
                sharedRepo.distanceState.value = CamState(dist.toInt().toString(), cam.speed)
                checkSpeeding(car, cam)
                RadarUpdateTask(this, kotlin.jvm.internal.Ref.ObjectRef<String>().apply { element = "${dist.toInt()} m" }).update()
                return
            }
        }
        radarUtils.checkNearRadars(car, camsSquare)?.let { acceptDanger(it) }
    }

    /** A new camera ahead: it becomes the current one and is announced. */
    fun acceptDanger(cam: Cam) {
        Timber.i("RadarService - acceptDanger cam=$cam")
        currentCam = cam
        speedingPlayed = false
        speakCameraAlert(cam.distance.toInt(), cam)
        sharedRepo.distanceState.value = CamState(cam.distance.toInt().toString(), cam.speed)
        // The map shows the new camera
        sharedRepo.addCam(unnamed.Cam(cam.id, cam.name, cam.lat, cam.lon, cam.type, cam.speed, cam.dir,
            cam.azimuth, cam.distDanger, cam.distance, cam.comment, cam.dirToCar, cam.length, cam.width))
        aaNotification.showRadarAlert("${cam.speed} km/h ${cam.distance.toInt()} m")
    }

    /**
     * The two warning sounds chosen in the menu, then the camera's limit; cam null speaks the current
     * camera, distance 0 speaks no distance.
     */
    fun speakCameraAlert(distance: Int, cam: Cam?) {
        val alertCam = cam ?: currentCam ?: return
        mySound.addDeferredSound(AppState.alertSounds[AppState.look.iSoundBegin1], false)
        mySound.addDeferredSound(AppState.soundKeys[AppState.look.iSoundBegin2], false)
        if (distance > 0) mySound.addDeferredSound(distance.toString(), false)
        if (alertCam.speed > 0) mySound.addDeferredSound(alertCam.speed.toString(), false)
    }

    /** Plays the speeding sound once per camera when the car is over the limit plus the margin. */
    private fun checkSpeeding(car: Car, cam: Cam) {
        if (speedingPlayed || cam.speed <= 0) return
        if (car.speed > cam.speed + AppState.look.speedingMax) {
            speedingPlayed = true
            mySound.addDeferredSound(AppState.soundKeysCopy[AppState.look.iSoundSpeeding], false)
        }
    }

    /** Speaks the distance travelled, in km. */
    fun announceDistance() {
        val km = (odometer / 1000).toInt()
        Timber.i("RadarService - announceDistance km=$km")
        mySound.addDeferredSound(km.toString(), false)
    }

    companion object {
        const val BASE_RADIUS = 50_000.0
        const val LEAVE_DISTANCE = 1_500.0
        const val MAX_AGE = 10_000L
        const val TEST_SPEED = 60

        /** Great-circle distance in metres. */
        fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val r = 6_371_000.0
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            val a = sin(dLat / 2) * sin(dLat / 2) +
                    cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
            return r * 2 * atan2(sqrt(a), sqrt(1 - a))
        }

        /**
         * Test mode: the same radar loop on simulated fixes, driving at TEST_SPEED km/h towards the
         * first camera from a point 2 km before it to 500 m past it, one fix a second.
         */
        fun startTestMode(service: RadarService) {
            service.serviceRunning = true
            service.testModeActive = true
            service.sharedRepo.setServiceState(ServiceState2(false, true, 0, "", "", ""))
            service.loopJob?.cancel()
            service.loopJob = service.serviceScope.launch {
                service.prepareCams()
                launch { service.testLocations.collect(RadarLocationCollector(service, 2)) }
                val cam = MySettings.cams.firstOrNull() ?: return@launch
                // The car drives against the camera's azimuth, so the camera faces it.
                val azimuth = (cam.azimuth + 180) % 360
                val step = TEST_SPEED / 3.6
                var dist = 2_000.0
                while (service.testModeActive && dist > -500.0) {
                    val rad = Math.toRadians(azimuth.toDouble())
                    val dLat = -dist * cos(rad) / 111_319.5
                    val dLon = -dist * sin(rad) / (111_319.5 * cos(Math.toRadians(cam.lat)))
                    service.testLocations.value = LocationState(
                        Car("test", cam.lat + dLat, cam.lon + dLon, azimuth, TEST_SPEED,
                            service.getColor(R.color.speed_normal_day), 0L)
                    )
                    delay(1000L)
                    dist -= step
                }
            }
        }
    }
}
