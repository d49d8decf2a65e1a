/*
 * Selects cameras near a position from a full list, using box tests in degrees rather than true
 * distances. getCams50 and getCams2 each replace their public list with the cams whose latitude
 * and longitude differences fall within a half-width that getRadiusInDegrees converts from meters,
 * and isInRadius applies the same test to a single camera. A separate grid index maps truncated
 * coordinate cells to cameras: initGrid fills it, and findNearbyCams looks up the 3x3 block of
 * cells around a car.
 */
package org.garlefen.antiradar.repository

import javax.inject.Inject
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import org.garlefen.antiradar.data.Cam
import org.garlefen.antiradar.data.Car
import timber.log.Timber

class CamsInfo @Inject constructor() {

    var cams50: MutableList<Cam> = arrayListOf() // cams 50km
    var cams2: MutableList<Cam> = arrayListOf() // cams 2km
    val camGrid = mutableMapOf<String, MutableList<Cam>>()
    fun toRadians(degrees: Double): Double = degrees * PI / 180

    fun getCams50(lat: Double, lon: Double, camsAll: List<Cam>) {
        // A new list is assigned rather than cleared, so a reference taken from an earlier call
        // keeps its old contents.
        cams50 = arrayListOf()
        val radiusDegrees = getRadiusInDegrees(lat, 50_000.0) // 50km in degrees

        for (cam in camsAll) {

            if (abs(lat - cam.lat) <= radiusDegrees.first &&
                abs(lon - cam.lon) <= radiusDegrees.second
            ) {
                cams50.add(cam)
            }
        }

        Timber.d("CamsInfo - getCams50 size=${cams50.size}")
    }

    fun getCams2(lat: Double, lon: Double, camsAll: List<Cam>) {
        cams2 = arrayListOf()
        val witdhCam = 2_000.0
        val radiusDegrees = getRadiusInDegrees(lat, witdhCam) // 2km in degrees
        for (cam in camsAll) {
            if (abs(lat - cam.lat) <= radiusDegrees.first &&
                abs(lon - cam.lon) <= radiusDegrees.second
            ) {
                cams2.add(cam)
            }
        }
        Timber.d("CamsInfo - getCams2 size=${cams2.size}")
    }


    fun getRadiusInDegrees(lat: Double, meters: Double): Pair<Double, Double> {
        val rLat = meters / 111_319.5
        // A degree of longitude covers fewer meters as cos(lat) falls, so the same distance needs
        // a wider span: 50_000 m gives rLat ≈ 0.449, and at lat 60 rLon ≈ 0.898.
        val rLon = meters / (cos(toRadians(lat)) * 111_319.5)
        return Pair(rLat, rLon)
    }


    /**
     * Инициализация сетки камер. Вызывать один раз при загрузке списка камер.
     */
    fun initGrid(cams: List<Cam>) {
        for (cam in cams) {
            val key = gridKey(cam.lat, cam.lon)
            // camGrid is never cleared, so each call appends cams alongside those added earlier.
            camGrid.getOrPut(key) { mutableListOf() }.add(cam)
        }
    }

    /**
     * Ключ ячейки сетки по координатам (0.01° ≈ 1 км).
     */
    fun gridKey(lat: Double, lon: Double): String {
        val cellSize = 0.01
        // toInt truncates toward zero, so lat 55.7558 gives 5575, while -0.005 and 0.005 both land
        // in cell 0.
        return "${(lat / cellSize).toInt()}:${(lon / cellSize).toInt()}"
    }

    /**
     * Перебирает ячейки 3x3 (шаг 0.01°) вокруг позиции [position].
     */
    fun findNearbyCams(
        position: Car,
        radiusDeg: Double = 0.15
    ): List<Cam> {
        val result = mutableListOf<Cam>()
        gridKey(position.lat, position.lon)
        val latCenter = (position.lat / 0.01).toInt()
        val lonCenter = (position.lon / 0.01).toInt()
        for (dLon in -1..1) {
            for (dLat in -1..1) {
                // The key must use the same latitude-first format as gridKey, or the lookup misses
                // the cell.
                val key = "${latCenter + dLat}:${lonCenter + dLon}"
                val cellCams = camGrid[key] ?: continue
                for (cam in cellCams) {
                }
            }
        }
        return result
    }

    fun isInRadius(
        myLat: Double,
        myLon: Double,
        camLat: Double,
        camLon: Double,
        radiusMeters: Double
    ): Boolean {

        val (rLat, rLon) = getRadiusInDegrees(myLat, radiusMeters)

        return abs(myLat - camLat) <= rLat &&
                abs(myLon - camLon) <= rLon
    }

}
