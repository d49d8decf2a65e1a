/*
 * Flow collector that either stores each emitted value in a Compose ProduceStateScope (variants 0
 * and 1) or feeds location updates into a RadarService (any other variant). For the service, the
 * first non-null fix sets up the base point, the route file and tracking. Each later fix adds
 * travelled distance to the odometer, publishes the car position, checks radars and is then stored
 * as lastLocation with its time. Distance announcements follow after that.
 */
package unnamed

import timber.log.Timber
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import org.garlefen.antiradar.mvi.LocationState
import org.garlefen.antiradar.service.RadarService

class RadarLocationCollector(val target: Any, val variant: Int) : FlowCollector<Any?> {

    suspend fun collectLocation(update: LocationState) {
        val service = target as RadarService
        service.currentLocation = update.car
        // A null position is still stored as currentLocation, and the collector then waits one
        // second before returning.
        if (update.car == null) {
            delay(1000L)
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        // A lastLocationTime of 0 means no fix has been handled yet.
        if (service.lastLocationTime == 0L) {
            // First fix becomes the base point
            service.lastLocation = service.currentLocation
            service.myPrefs.saveLastLatLon(service.currentLocation!!)
            service.lastLocationTime = currentTimeMillis
            Timber.i("RadarService - PointBase=" + service.baseLatitude + "," + service.baseLongitude)
            service.sharedRepo.serviceState.update { it.copy(infoGps = 7) }
            service.initBasePoint()
            service.myFiles.saveGpsRoute(service.currentLocation!!, "track.txt")
            service.startTracking()
            return
        }
        service.prepareUpdate()
        // Distance is added only while moving, measured from the previous stored fix to this one.
        if (service.currentLocation!!.speed > 0) {
            service.odometer += RadarService.distance(
                service.currentLocation!!.lat,
                service.currentLocation!!.lon,
                service.lastLocation!!.lat,
                service.lastLocation!!.lon
            )
        }
        Timber.i(
            "+++ s" + service.currentLocation?.speed + " a" + service.currentLocation?.azimuth + " " +
                    service.currentLocation?.lat + "," + service.currentLocation?.lon +
                    " age=" + service.currentLocation?.age + " odo=" + service.odometer.toInt()
        )
        service.sharedRepo.updateCarPosition(service.currentLocation!!)
        // A failure anywhere in this block is logged and returns early, which skips the distance
        // announcement below.
        try {
            if (service.currentLocation != null) {
                service.checkRadars()
            }
            val interval = AppState.delayMillis
            // Delays of 999 or less are skipped; e.g. 500 gives no pause, while 1000 pauses before
            // the fix is stored.
            if (interval > 999L) {
                delay(interval)
            }
            if (AppState.look.showGpsInfo) {
                service.checkAge(service.currentLocation!!.age)
            }
            service.lastLocation = service.currentLocation
            service.lastLocationTime = currentTimeMillis
            service.onLocationStored()
            service.sharedRepo.setSpeed(service.currentLocation!!.speed.toString())
        } catch (e: Exception) {
            Timber.e("car?.let - error=$e")
            return
        }
        // Announce every further 5 km travelled
        if (AppState.look.sayGpsM) {
            val odometer = service.odometer
            if (odometer > service.nextSpeakDistance) {
                // The threshold moves 5000 past the current odometer; e.g. at 12300 the next
                // announcement comes after 17300.
                service.nextSpeakDistance = odometer + 5000.0
                service.announceDistance()
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (variant) {
            0 -> (target as ProduceStateScope<Any?>).value = value
            1 -> (target as ProduceStateScope<Any?>).value = value
            else -> collectLocation(value as LocationState)
        }
    }
}
