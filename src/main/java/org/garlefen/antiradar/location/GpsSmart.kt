package org.garlefen.antiradar.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.Car
import org.garlefen.antiradar.mvi.LocationState
import timber.log.Timber

/**
 * Publishes the device position as a StateFlow of LocationState. Positions come from the fused
 * provider client or, when fused is off, from the platform GPS and network providers. Callers run
 * start, then stop or stopFused to end updates.
 */
class GpsSmart @Inject constructor(@ApplicationContext private val context: Context) {
    private val _locationState = MutableStateFlow(LocationState())
    val locationState = _locationState.asStateFlow()
    private val fusedClient by lazy { LocationServices.getFusedLocationProviderClient(context) }
    private val locationManager by lazy { context.getSystemService(Context.LOCATION_SERVICE) as LocationManager }
    /**
     * Read by start to choose the source. Start clears it on Huawei devices that have HMS but no
     * GMS, and switchToGps clears it as well.
     */
    private var fusedEnabled = true
    var fused: Boolean
        get() = fusedEnabled
        set(value) {
            Timber.w("new fused=$value")
            fusedEnabled = value
        }
    private var gpsListener: LocationListener? = null
    private var fusedCallback: LocationCallback? = null
    private var lastUpdateTime = 0L
    private var lastLocation: Location? = null

    @SuppressLint("MissingPermission")
    suspend fun start() {
        lastUpdateTime = System.currentTimeMillis()
        Timber.d("GpsSmart - start")
        // Huawei devices without Google services fall back to the platform providers
        if (Build.MANUFACTURER.lowercase().contains("huawei")) {
            val gms = hasGMS(context)
            val hms = hasHMS(context)
            Timber.d("GpsSmart - Huawei gms=$gms hms=$hms")
            // Only missing GMS together with present HMS turns fused off, so a Huawei device with
            // both keeps the fused path.
            if (!gms && hms) fusedEnabled = false
        }
        Timber.d("GpsSmart - fused=$fused")
        if (fused) {
            // One second, used as both the desired and the fastest interval, so fused updates are
            // not delivered faster than that.
            val interval = 1_000L
            val request =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    LocationRequest.Builder(interval)
                        .setMinUpdateIntervalMillis(interval)
                        .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                        .build()
                } else {
                    LocationRequest.create().apply {
                        this.interval = interval
                        fastestInterval = interval
                        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                    }
                }

            fusedCallback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    result.lastLocation?.let { handleNewLocation(it) }
                }
            }
            // Results arrive on the main looper, so handleNewLocation runs on the main thread.
            fusedClient.requestLocationUpdates(request, fusedCallback!!, Looper.getMainLooper())
        }
        else withContext(Dispatchers.Main) { switchToGps() }
    }

    @SuppressLint("MissingPermission")
    private fun switchToGps() {
        Timber.w("GpsSmart - switchToGps")
        // Removes any fused callback or platform listener registered earlier, so switching does
        // not leave two sources feeding the flow.
        stop()
        fusedEnabled = false
        val listener = LocationListener {
            handleNewLocation(
                it,
            )
        }
        gpsListener = listener
        // This overload binds to the calling thread's looper; start reaches here through
        // Dispatchers.Main, so callbacks come on the main thread. Both providers share one
        // listener, so their fixes interleave into the same flow, and a 0f minimum distance means
        // updates are paced by time alone.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener)
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0f, listener)
    }

    private fun handleNewLocation(location: Location) {
        // Age of the fix in milliseconds, measured from the fix's own timestamp to the current
        // clock.
        val timeDiff = System.currentTimeMillis() - location.time

        // m/s to km/h
        val speed =
            if (location.hasSpeed()) (location.speed * 3.6).toInt() else 0
        lastLocation = location
        val state = LocationState(
            Car(
                "",
                location.latitude,
                location.longitude,
                if (location.hasBearing()) location.bearing.toInt() else 0,
                speed,
                context.getColor(R.color.speed_normal_day),
                timeDiff,
            ),
        )
        // A MutableStateFlow accepts tryEmit at once, replacing the previous value for all
        // collectors.
        _locationState.tryEmit(state)
    }

    fun stop() {
        Timber.w("GpsSmart - stop")
        fusedCallback?.let { fusedClient.removeLocationUpdates(it) }
        gpsListener?.let { locationManager.removeUpdates(it) }
    }

    /**
     * Removes only the fused callback, so any platform listener stays registered.
     */
    fun stopFused() {
        fusedCallback?.let { fusedClient.removeLocationUpdates(it) }
    }

    /**
     * getPackageInfo throws when the package is not installed, and the catch turns that into
     * false. hasHMS below works the same way for its package.
     */
    fun hasGMS(context: Context) = try {
        context.packageManager.getPackageInfo("com.google.android.gms", 0); true
    } catch (e: Exception) {
        false
    }

    fun hasHMS(context: Context) = try {
        context.packageManager.getPackageInfo("com.huawei.hwid", 0); true
    } catch (e: Exception) {
        false
    }

}
