/*
 * Turns one location fix, from either the Google Play fused provider or the platform
 * LocationManager, into a Car snapshot. getMyPosition suspends until one of the two request paths
 * resumes the continuation, and the fused path falls back to the system path if its request
 * throws. The system path uses a last known GPS fix under 30 seconds old when there is one.
 * Otherwise it subscribes to updates and races a 10 second timeout. Every fix goes through
 * convertLocationToCar, which keeps the previous fix and time in fields so it can derive a speed
 * from consecutive calls when the fix reports none.
 */
package org.garlefen.antiradar.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.Car
import org.garlefen.antiradar.utils.MyUtils
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.math.cos
import kotlin.math.sqrt

class GpsUtil0 @Inject constructor(
    private val context: Context
) {
    private val locationManager by lazy { context.getSystemService(Context.LOCATION_SERVICE) as LocationManager }

    // Кэшируем FusedLocationProviderClient
    private val fusedLocationClient: FusedLocationProviderClient? by lazy {
        if (isGooglePlayServicesAvailable()) {
            LocationServices.getFusedLocationProviderClient(context)
        } else null
    }
    /**
     * The previous converted fix and the wall-clock time it was converted, shared across calls;
     * lastTime of 0 means no earlier conversion, so no speed can be computed yet.
     */
    private var lastLocation: Location? = null
    private var lastTime:Long = 0
    private var odo = 0.0
    private var fused = false

    suspend fun getMyPosition(): Car? = suspendCancellableCoroutine { continuation ->
        Timber.w("GpsUtil0 - getMyPosition")
        // The fused path needs both the flag and a client.
        if (fused && fusedLocationClient != null) {
            requestLocationWithGoogleServices(continuation)
        } else {
            requestLocationWithSystemApi(continuation)
        }
    }

    private fun requestLocationWithGoogleServices(continuation: CancellableContinuation<Car?>) {
        val locationRequest = createLocationRequest()
        // Resumes with the newest location in the result, or null if it carries none, then
        // unregisters itself so no further results arrive.
        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                val car = result.lastLocation?.let { convertLocationToCar(it) }
                continuation.resume(car)
                fusedLocationClient?.removeLocationUpdates(this)
            }
        }

        try {
            fusedLocationClient?.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
            )
            // Registered after the request, so a cancelled caller also stops the fused updates.
            continuation.invokeOnCancellation {
                fusedLocationClient?.removeLocationUpdates(locationCallback)
            }
        } catch (e: Exception) {
            Timber.e(e, "Error requesting location with Google Services")
            // Если Google Services упали, пробуем системный API
            requestLocationWithSystemApi(continuation)
        }
    }

    private fun requestLocationWithSystemApi(continuation: CancellableContinuation<Car?>) {
        // Проверяем, доступен ли GPS провайдер
        val provider = if (locationManager.getProviders(true).contains(LocationManager.GPS_PROVIDER))
            LocationManager.GPS_PROVIDER else null

        // Only the GPS provider counts, so with GPS disabled the caller gets null at once even if
        // network providers are enabled.
        if (provider == null) {
            Timber.w("No location providers available")
            continuation.resume(null)
            return
        }

        val locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                continuation.resume(convertLocationToCar(location))
                try {
                    locationManager.removeUpdates(this)
                } catch (e: SecurityException) {
                    Timber.w(e, "SecurityException when removing location updates")
                }
            }
        }

        try {
            // Сначала пытаемся получить последнее известное местоположение (мгновенно)
            val lastKnownLocation = try {
                locationManager.getLastKnownLocation(provider)
            } catch (e: SecurityException) {
                Timber.w(e, "SecurityException when getting last known location")
                null
            }

            // For example, a fix stamped 12 s ago is returned directly, while one stamped 45 s ago
            // leads to a live request.
            if (lastKnownLocation != null &&
                System.currentTimeMillis() - lastKnownLocation.time < 30_000) {
                // Используем свежее последнее местоположение (< 30 секунд)
                continuation.resume(convertLocationToCar(lastKnownLocation))
            } else {
                // Иначе запрашиваем новое местоположение
                locationManager.requestLocationUpdates(
                    provider,
                    0,
                    0f,
                    locationListener,
                    Looper.getMainLooper()
                )

                // При отмене снимаем подписку на обновления
                continuation.invokeOnCancellation {
                    try {
                        locationManager.removeUpdates(locationListener)
                    } catch (e: SecurityException) {
                        Timber.w(e, "SecurityException when removing location updates in cancellation")
                    }
                }

                // Дополнительный таймаут - 10 секунд
                GlobalScope.launch(Dispatchers.Main) {
                    delay(10_000)
                    // Skips everything if the listener or a cancellation has already completed the
                    // continuation. Otherwise it stops updates and returns the stale last known
                    // fix, or null if there was none.
                    if (continuation.isActive) {
                        try {
                            locationManager.removeUpdates(locationListener)
                        } catch (e: SecurityException) {
                            Timber.w(e, "SecurityException when removing location updates after timeout")
                        }
                        // Если время истекло, возвращаем последнее известное местоположение (если есть)
                        val fallbackCar = lastKnownLocation?.let { convertLocationToCar(it) }
                        continuation.resume(fallbackCar)
                    }
                }
            }
        } catch (e: Exception) {
            // Any other failure, such as an exception from requestLocationUpdates, yields null
            // rather than propagating.
            Timber.e(e, "Error requesting location with system API")
            continuation.resume(null)
        }
    }

    private fun createLocationRequest(): LocationRequest {
        return try {
            // Asks for a single high-accuracy update at a 1 s interval, with 500 ms minimum
            // spacing, waiting for an accurate fix. The catch falls back to the older create() API
            // with the same settings, except for waiting for accuracy.
            LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, TimeUnit.SECONDS.toMillis(1))
                .setMinUpdateIntervalMillis(500)
                .setMaxUpdates(1)
                .setWaitForAccurateLocation(true)
                .build()
        } catch (e: Exception) {
            LocationRequest.create().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                interval = TimeUnit.SECONDS.toMillis(1)
                fastestInterval = 500
                numUpdates = 1
            }
        }
    }

    private fun isGooglePlayServicesAvailable(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(context)
        return status == ConnectionResult.SUCCESS
    }

    /**
     * Equirectangular approximation on a 6,371 km sphere, giving metres: the latitude difference
     * and the longitude difference, scaled by the cosine of the mean latitude, are combined by
     * Pythagoras. Example: 0.001 degrees of latitude is 0.0000174533 rad times 6371000, about
     * 111.2 m.
     */
    private fun calculateDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val earthRadius = 6371000.0
        val dLat = Math.toRadians(lat1 - lat2)
        val dLon = Math.toRadians(lon1 - lon2)
        val averageLat = Math.toRadians((lat1 + lat2) / 2)

        val x = dLat * earthRadius
        val y = dLon * earthRadius * cos(averageLat)

        return sqrt(x * x + y * y)
    }

    private fun convertLocationToCar(location: Location): Car {
        val now = System.currentTimeMillis()
        val age = now - location.time
        // Converts m/s to km/h and truncates, so 10 m/s becomes 36.
        val speed = if (location.hasSpeed()) (location.speed * 3.6).toInt() else 0
        var speedCalc = 0
        var deltaTime = 0.0
        var deltaDist = 0.0
            lastLocation?.let { oldLoc ->
                if (lastTime > 0) {
                    // Elapsed time is measured between conversion times, not fix timestamps.
                    // Example: 55.6 m over 2.0 s is 27.8 m/s, times 3.6 gives 100.08, which is
                    // stored as 100 km/h.
                    deltaTime = (now - lastTime)/1000.0
                    if (deltaTime > 0) {
                        deltaDist = calculateDistance(
                            location.latitude,
                            location.longitude,
                            oldLoc.latitude,
                            oldLoc.longitude
                        )

                        // Вычисляем скорость только если время между измерениями больше нуля
                        // Расчетная скорость в км/ч
                        speedCalc = ((deltaDist / deltaTime) * 3.6).toInt()
                    }
                }
        }

        // The reported speed wins unless it is 0, so a fix with no speed and one reporting
        // standstill both take the computed value.
        val s = if (speed == 0) speedCalc else speed
        Timber.w("fused=$fused s$s s=$speed sc=$speedCalc gps=${location.latitude},${location.longitude} dist=${MyUtils.double3(deltaDist)} dT=${MyUtils.double3(deltaTime)} odo=${MyUtils.double3(odo)} age=$age")
        // Updated only after the distance and speed are derived, so the next call measures against
        // this fix.
        lastLocation = location
        lastTime = now
        // Bearing is truncated to whole degrees, or 0 if absent. age is the milliseconds between
        // now and the fix time.
        return Car(
            id = "",
            lat = location.latitude,
            lon = location.longitude,
            azimuth = if (location.hasBearing()) location.bearing.toInt() else 0,
            speed = s,
            color = context.getColor(R.color.speed_normal_day),
            age = age,
        )
    }
}
