/*
 * Holds the car's position, heading and camera markers for the map. Updates use postValue, so any
 * thread may call them; observers receive values on the main thread, and only the latest is kept
 * when several posts arrive first. cameraLocations starts empty, while the car fields have no
 * value until the first update.
 */
package org.garlefen.antiradar.viewmodel

import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlin.Pair

import org.osmdroid.util.GeoPoint

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

@HiltViewModel
class MapViewModel @Inject constructor() : ViewModel() {

    private val _carLocation = MutableLiveData<GeoPoint>()
    val carLocation: LiveData<GeoPoint> = _carLocation

    private val _carAzimuth = MutableLiveData<Float>()
    val carAzimuth: LiveData<Float> = _carAzimuth

    private val _cameraLocations = MutableLiveData<List<GeoPoint>>(emptyList())
    val cameraLocations: LiveData<List<GeoPoint>> = _cameraLocations

    /**
     * Each pair is read as latitude first, longitude second.
     */
    fun updateCameras(cameras: List<Pair<Double, Double>>) {
        _cameraLocations.postValue(cameras.map { GeoPoint(it.first, it.second) })
        Timber.d("Cameras updated: " + cameras.size.toString() + " шт.")
    }

    fun updateCarLocation(lat: Double, lon: Double, azimuth: Float) {
        _carLocation.postValue(GeoPoint(lat, lon))
        // Heading is posted separately from position, so an observer may briefly see the new
        // position with the old heading.
        _carAzimuth.postValue(azimuth)
        Timber.d("Car updated: lat=${lat}, lon=${lon}, azimuth=${azimuth}")
    }
}
