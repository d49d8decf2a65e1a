/*
 * Picks which nearby speed camera a moving car should be warned about, working in flat metre
 * offsets around the car's position. selectCams or selectCamsLarge keep the cameras inside a
 * latitude/longitude box sized by getRadiusInDegrees. checkNearRadars then projects each camera
 * onto the car's heading with getPerpendicular, classifies it with getDirectionBkm and returns at
 * most one. The singleton keeps mutable state between calls: idsProcessed remembers cameras
 * already returned, and checkNearRadars writes distance, length, width, dirToCar and sometimes
 * azimuth into the Cam objects passed to it. init clears that memory.
 */
package org.garlefen.antiradar.repository

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.data.Cam
import org.garlefen.antiradar.data.Car
import org.garlefen.antiradar.data.DirToCar
import timber.log.Timber

/**
 * Context is held for the singleton's lifetime. camsInfo and radarDetector are field-injected, so
 * reading them before injection throws UninitializedPropertyAccessException.
 */
@Singleton
class RadarUtils @Inject constructor(private val context: Context) {
    fun clearCheckedCams() {
    }

    fun prepareCamTypes() {
    }

    @Inject
    lateinit var camsInfo: CamsInfo
    /**
     * CAM_TWO, CAM_FRONT and CAM_BACK are the codes compared against cam.dir. Ahead of the car,
     * CAM_FRONT and CAM_TWO cameras can become F and CAM_BACK cameras can become T.
     */
    var CAM_TWO = 0
    /**
     * camFront and camToRear hold the nearest F and T candidates of the current checkNearRadars
     * pass. They are reset at the start of each pass.
     */
    var camFront: Cam? = null
    var camToRear: Cam? = null
    var camRear: Cam? = null
    var CAM_FRONT = 2
    var CAM_BACK = 1
    @Inject
    lateinit var radarDetector: RadarDetector

    /**
     * Holds the ids of cameras already returned, so the same camera is not reported on every
     * update. An id leaves the list once its camera falls outside the near corridor.
     */
    var idsProcessed: MutableList<Int> = mutableListOf<Int>()
    var minLat = 0.01
    var minLon = 0.01
    /**
     * Overwritten on every checkNearRadars call, from the car's speed.
     */
    var radiusNear = 70.0
    var distanceMin = 1000.0
    var distanceFrontMin = Double.MAX_VALUE
    var distanceToRearMin = Double.MAX_VALUE

    /**
     * Returns the camera to announce now, or null. A dummy or video camera within DISTANCE_DUMMY
     * wins at once. Otherwise the nearest facing camera (F) is returned, unless a T camera exists
     * and lies more than 300 m beyond it.
     */
    fun checkNearRadars(
        car: Car,
        camsSelected: List<Cam>
    ): Cam? {
        camFront = null
        camToRear = null
        distanceFrontMin = Double.MAX_VALUE
        distanceToRearMin = Double.MAX_VALUE

        val speed = car.speed
        // Below SPEED_CITY the city radius is used, so the corridor length changes with speed.
        if (speed < MyConst.SPEED_CITY) {
            radiusNear = MyConst.RADIUS_CITY_NEAR
        } else {
            radiusNear = MyConst.RADIUS_NEAR
        }
        distanceMin = 1000.0

        for (cam in camsSelected) {
            // The result is in metres in the car's frame. width is the sideways offset, positive
            // to the right of travel, and length is the distance along the heading, positive
            // ahead.
            val pair = getPerpendicular(car, cam)
            val width = pair.perpendicular
            val length = pair.distance

            cam.distance = abs(length)
            cam.length = length
            cam.width = width

            // A camera is rejected when it lies outside the lateral band, behind the car, or
            // farther than radiusNear. Removing its id lets it be reported again when it next
            // enters range.
            if ((width > MyConst.MAX_WIDTH) || (width < MyConst.MIN_WIDTH) ||
                (cam.length < 0) || (cam.distance > radiusNear)
            ) {
                idsProcessed.remove(cam.id)
                continue
            }
            // Checked after the corridor test, so an already announced camera stays silent while
            // it is in range but is not forgotten.
            if (idsProcessed.contains(cam.id)) {
                continue
            }
            // These types skip the direction test. One within DISTANCE_DUMMY returns immediately,
            // even if a closer regular camera comes later in camsSelected.
            if (cam.type == MyConst.TYPE_DUMMY || cam.type == MyConst.TYPE_VIDEO) {
                Timber.d(".dummy|video cam.id=${cam.id} dist=${cam.distance.toInt()} width=$width")
                if (cam.distance > MyConst.DISTANCE_DUMMY) {
                    Timber.d("-dummy|video cam.id=${cam.id} width=$width")
                    continue
                } else {
                    idsProcessed.add(cam.id)
                    Timber.d("!!dummy|video=${cam.id}")
                    return cam
                }
            }
            // getDirectionBkm rotates cam.azimuth by 180 when it answers R; a T camera is rotated
            // only when it is returned. The Cam object is
            // changed, and a second call on the same camera flips the azimuth back.
            val dirToCar = getDirectionBkm(car.azimuth, cam)

            // M means the camera's azimuth lines up with neither the car's heading nor its reverse
            // within CAM_ANGLE.
            if (dirToCar == DirToCar.M) {
                continue
            }
            cam.dirToCar = dirToCar

            Timber.d("!!${dirToCar}${cam.speed} ${cam.dir} ${cam.id} ${cam.type} L${cam.length.toInt()} w${cam.width.toInt()} r=${cam.lat},${cam.lon} az=${car.azimuth}/${cam.azimuth} s${car.speed}")
            if (dirToCar == DirToCar.F) {
                Timber.d("?${dirToCar}${cam.speed} ${cam.dir} ${cam.id} ${cam.type} L${cam.length.toInt()} w${cam.width.toInt()} r=${cam.lat},${cam.lon} az=${car.azimuth}/${cam.azimuth} s${car.speed}")

                // Only CAM_FRONT or CAM_TWO cameras compete for camFront; the strict < keeps the
                // first of two at equal distance.
                if (((cam.dir == CAM_FRONT) || (cam.dir == CAM_TWO)) && (cam.distance < distanceFrontMin)) {
                    distanceFrontMin = cam.distance
                    camFront = cam
                }
            } else {
                if (cam.dirToCar == DirToCar.T) {
                    Timber.d("?${dirToCar}${cam.speed} ${cam.dir} ${cam.id} ${cam.type} L${cam.length.toInt()} w${cam.width.toInt()} r=${cam.lat},${cam.lon} az=${car.azimuth}/${cam.azimuth} s${car.speed}")
                    if (cam.distance < distanceToRearMin) {
                        distanceToRearMin = cam.distance
                        camToRear = cam
                    }
                }
            }
        }
        if (camFront != null) {
            if (camToRear == null) {
                idsProcessed.add(camFront!!.id)
                return camFront
            } else {
                // Example: front camera at 100 m and T camera at 450 m gives 350 > 300, so the T
                // camera is returned. At 300 m the gap is 200 and the front camera is returned.
                if (distanceToRearMin - distanceFrontMin > 300) {
                    // The returned T camera has its stored azimuth turned by 180, so the caller
                    // sees it reversed. The % 360 keeps it in 0..359, for example 270 becomes 90.
                    camToRear!!.azimuth = (camToRear!!.azimuth + 180) % 360
                    idsProcessed.add(camToRear!!.id)
                    return camToRear
                } else {
                    idsProcessed.add(camFront!!.id)
                    return camFront
                }
            }
        } else {
            if (camToRear != null) {
                camToRear!!.azimuth = (camToRear!!.azimuth + 180) % 360
                Timber.d("??${camToRear!!.dirToCar}${camToRear!!.speed} ${camToRear!!.dir} ${camToRear!!.id} ${camToRear!!.type} L${camToRear!!.length.toInt()} w${camToRear!!.width.toInt()} r=${camToRear!!.lat},${camToRear!!.lon} az=${car.azimuth}/${camToRear!!.azimuth} s${car.speed}")
                idsProcessed.add(camToRear!!.id)
                return camToRear
            }

            return null
        }
    }

    /**
     * Computes the initial great-circle bearing from the camera to the car, in degrees clockwise
     * from north. atan2 gives -180..180, which is shifted into 0..360.
     */
    private fun getAzimuthToCar(cam: Cam, car: Car): Double {
        val lat1 = Math.toRadians(cam.lat)
        val lat2 = Math.toRadians(car.lat)

        val dLon = Math.toRadians(car.lon - cam.lon)
        val y = kotlin.math.sin(dLon) * kotlin.math.cos(lat2)
        val x = kotlin.math.cos(lat1) * kotlin.math.sin(lat2) -
                kotlin.math.sin(lat1) * kotlin.math.cos(lat2) * kotlin.math.cos(dLon)
        var bearing = Math.toDegrees(kotlin.math.atan2(y, x))
        return (bearing + 360) % 360  // Нормализуем в диапазон 0-360
    }

    /**
     * angleDiff is compared inclusively against CAM_ANGLE. A small difference yields F or R by the
     * sign of length, and a difference near 180 yields T regardless of length.
     */
    fun getDirection(angleDiff: Int, length: Double): DirToCar {
        if (angleDiff <= MyConst.CAM_ANGLE) {
            if (length > 0) {
                return DirToCar.F
            } else {
                return DirToCar.R
            }
        } else {
            if (abs(180 - angleDiff) <= MyConst.CAM_ANGLE) {
                return DirToCar.T
            } else {
                return DirToCar.M
            }
        }
    }

    /**
     * Folds the heading difference into 0..90, where 0 means parallel or opposite and 90 means
     * crossing. Example: car 10 and camera 200 give abs(180 - 190) = 10. Car 0 and camera 0 give
     * 180, which folds to 0.
     */
    fun angleCam(angleCar: Int, angleCam: Int): Int {
        val angleDiff = abs(180 - abs(angleCar - angleCam))
        return if (angleDiff < 90) angleDiff else 180 - angleDiff
    }

    /**
     * Keeps the cameras whose lat and lon each lie within the pair's half-widths of the base
     * point. radius is only logged, and the returned list is a new read-only copy.
     */
    fun selectCamsLarge(
        lat: Double,
        lon: Double,
        camsSrc: List<Cam>,
        pairRadius: Pair<Double, Double>,
        radius: Double
    ): List<Cam> {
        val result = mutableListOf<Cam>()
        Timber.d("selectCamsLarge - coorBase=${lat},${lon}")

        for (cam in camsSrc) {
            if ((abs(lat - cam.lat) <= pairRadius.first) && (abs(lon - cam.lon) <= pairRadius.second)) {
                result.add(cam)
            }
        }
        Timber.w("*** selectCamsLarge radius=${radius.toInt()} cams=${result.size}/${camsSrc.size} base=${lat},${lon} pairRadius=${pairRadius.first},${pairRadius.second}")
        return result.toList()
    }

    /**
     * Uses the same box filter as selectCamsLarge; only the logging differs.
     */
    fun selectCams(
        lat: Double,
        lon: Double,
        camsSrc: List<Cam>,
        pairRadius: Pair<Double, Double>,
        radius: Double
    ): List<Cam> {
        val result = mutableListOf<Cam>()

        Timber.w("selectCams radius=${radius.toInt()}")

        for (cam in camsSrc) {
            if ((abs(lat - cam.lat) <= pairRadius.first) && (abs(lon - cam.lon) <= pairRadius.second)) {
                result.add(cam)
            }
        }
        Timber.w("selectCams radius=${radius.toInt()} cams=${result.size}/${camsSrc.size} base=${lat},${lon} pairRadius=${pairRadius.first},${pairRadius.second}")
        return result.toList()
    }

    /**
     * Returns the half-widths in degrees for a box of the given size in metres. Example: 1000 m at
     * latitude 60 gives about 0.00898 degrees of latitude and 0.01797 degrees of longitude, since
     * cos 60 = 0.5. Near the poles the longitude span grows without bound.
     */
    fun getRadiusInDegrees(lat: Double, meters: Double): Pair<Double, Double> {
        // 1 градус широты ≈ 111 319.5 метров
        val latInDegrees = meters / 111_319.5

        // Долгота зависит от широты: 1 градус ≈ 111 319.5 * cos(широта) метров
        val lonInDegrees = meters / (cos(lat.toRadians()) * 111_319.5)

        return Pair(latInDegrees, lonInDegrees)
    }

    fun latLonToMetersOffset(
        lat: Double,
        lon: Double,
        baseLat: Double,
        baseLon: Double
    ): Pair<Double, Double> {
        // With this radius one degree is about 111195 m, slightly less than the 111319.5 used by
        // getRadiusInDegrees.
        val R = 6371000.0  // Радиус Земли в метрах

        val dLat = Math.toRadians(lat - baseLat)
        // This equirectangular approximation is accurate only for small offsets. It returns x east
        // and y north in metres of the point relative to the base.
        val dLon = Math.toRadians(lon - baseLon)

        // Средняя широта для коррекции сдвига по долготе
        val avgLat = Math.toRadians((lat + baseLat) / 2)

        // Сдвиг по X (восток/запад): зависит от cos(lat)
        val xOffset = dLon * R * cos(avgLat)

        // Сдвиг по Y (север/юг): просто R * dLat
        val yOffset = dLat * R

        return Pair(xOffset, yOffset)
    }

    /**
     * Moves the car distanceNext metres along its azimuth, with x from sin and y from cos, then
     * measures the straight-line distance to the camera. Example: azimuth 90, camera 100 m east,
     * distanceNext 30 gives 70.
     */
    fun fastDistanceAfterMove(car: Car, cam: Cam, distanceNext: Double): Double {
        val azimuthRad = Math.toRadians(car.azimuth.toDouble())

        // 1. Вычисляем смещение машины после перемещения
        val deltaX = sin(azimuthRad) * distanceNext
        val deltaY = cos(azimuthRad) * distanceNext

        // 2. Переводим камеру в метры относительно машины
        val (camX, camY) = latLonToMetersOffset(cam.lat, cam.lon, car.lat, car.lon)

        // 3. Считаем смещение камеры от новой позиции машины
        val dx = camX - deltaX
        val dy = camY - deltaY

        // 4. Возвращаем евклидово расстояние (без Haversine)
        return sqrt(dx * dx + dy * dy)
    }

    fun getDistanceFast(dx: Double, dy: Double): Double {
        return sqrt(dx * dx + dy * dy)
    }

    /**
     * The offset is the car relative to the camera, so atan2(x, y) is the bearing from the camera
     * toward the car. The result lies in -180..179, and toInt truncates toward zero. Example:
     * bearing 350 and camera azimuth 10 give (880 % 360) - 180 = -20.
     */
    fun getAngleDiffToCar(car: Car, cam: Cam): Int {
        val (offsetX, offsetY) = latLonToMetersOffset(car.lat, car.lon, cam.lat, cam.lon)

        // Угол на камеру относительно севера (в градусах: 0-360)
        val angleToCamDeg = (Math.toDegrees(atan2(offsetX, offsetY)) + 360) % 360

        // Разница с азимутом камеры (-180..180), где 0 = точно на камеру
        val diff = ((angleToCamDeg - cam.azimuth + 540) % 360) - 180

        return diff.toInt()
    }


    /**
     * perpendicular is the sideways offset from the car's line of travel, and distance is the
     * signed distance along it; both are in metres.
     */
    data class PerpendicularResult(
        val perpendicular: Double,
        val distance: Double
    )

    // получить перпендикуляр и расстояние в метрах для цели
    fun getPerpendicular(car: Car, cam: Cam): PerpendicularResult {
        /**
         * The offset is rotated into the car's frame. Example: azimuth 90 (east) and a camera at x
         * 100, y -20 give longitudinal 100 and lateral 20, so the camera is 100 m ahead and 20 m
         * to the right.
         */
        val azimuthRad = Math.toRadians(car.azimuth.toDouble())  // азимут → радианы
        val sin = sin(azimuthRad)
        val cos = cos(azimuthRad)

        // Переводим камеру в метры относительно машины
        val (camX, camY) = latLonToMetersOffset(cam.lat, cam.lon, car.lat, car.lon)

        // Перпендикуляр от камеры к линии азимута машины
        val lateral = cos * camX - sin * camY        // Расстояние вбок
        val longitudinal = sin * camX + cos * camY  // Проекция на направление движения

        return PerpendicularResult(lateral, longitudinal)
    }

    /**
     * azimuthDiff is the plain absolute difference, 0..359, with no wrap-around. It uses a strict
     * < against CAM_ANGLE, unlike getDirection.
     */
    fun getDirectionBkm(carAzimuth: Int, cam: Cam): DirToCar {
        val camAzimuth = cam.azimuth  // азимут камеры
        val azimuthDiff = abs(camAzimuth - carAzimuth)  // разница азимутов

        if (cam.length > 0) {
            // Камера впереди: если azimuthDiff ≈ 180° → F (или T для камеры, смотрящей назад)
            if (abs(180 - azimuthDiff) < MyConst.CAM_ANGLE) {
                // Only a camera ahead whose azimuth is roughly opposite the car's heading gets
                // here. Any other dir code falls through to M.
                if ((cam.dir == CAM_FRONT) || (cam.dir == CAM_TWO)) {
                    return DirToCar.F
                } else {
                    if (cam.dir == CAM_BACK) {
                        return DirToCar.T
                    }
                }
            }
        } else {
            // Камера позади: если azimuthDiff ≈ 360° → R
            if ((360 - azimuthDiff) < MyConst.CAM_ANGLE) {
                // In the R branch the camera's azimuth is changed in place. Called from
                // checkNearRadars, length is never negative, so this branch is reached only at
                // length exactly 0.
                cam.azimuth = (cam.azimuth + 180) % 360
                return DirToCar.R
            }
        }

        // Если цель не попала в ±CAM_ANGLE → MIDDLE
        return DirToCar.M
    }

    /**
     * Side-effect-free variant. A target ahead is T when the azimuths agree and F when they are
     * opposite. A target behind is R when they agree. Both 0 and 360 count as agreement.
     */
    fun getDirectionNew(carAzimuth: Int, camAzimuth: Int, length: Double): DirToCar {
        val azimuthDiff = abs(camAzimuth - carAzimuth)  // разница азимутов

        if (length > 0) {
            // Цель впереди: azimuthDiff ≈ 0° или 360° → T, ≈ 180° → F
            if (azimuthDiff < MyConst.CAM_ANGLE) {
                return DirToCar.T
            } else {
                if ((360 - azimuthDiff) < MyConst.CAM_ANGLE) {
                    return DirToCar.T
                } else {
                    if (abs(180 - azimuthDiff) < MyConst.CAM_ANGLE) {
                        return DirToCar.F
                    }
                }
            }
        } else {
            // Цель позади: azimuthDiff ≈ 0° или 360° → R
            if (azimuthDiff < MyConst.CAM_ANGLE) {
                return DirToCar.R
            } else {
                if ((360 - azimuthDiff) < MyConst.CAM_ANGLE) {
                    return DirToCar.R
                }
            }
        }
        // Если цель не попала в ±CAM_ANGLE → MIDDLE
        return DirToCar.M
    }

    /**
     * Call this before a new run so previously announced cameras can be reported again.
     */
    fun init() {
        idsProcessed.clear()
    }

    /**
     * Stores the degree half-widths of a DISTANCE_SKIP_NEAR box at the car's latitude. Because
     * longitude degrees shrink with latitude, this depends on where the car is.
     */
    fun initMinNearDistance(car: Car) {
        val (lat, lon) = getRadiusInDegrees(car.lat, MyConst.DISTANCE_SKIP_NEAR)
        minLat = lat
        minLon = lon
        Timber.d("initMinNearDistance minLat=${lat} minLon=${lon}")
    }

    /**
     * Returns the signed turn from angle1 to angle2, normalised to -180..180. Example: 350 to 10
     * gives -340, then +20.
     */
    private fun getAngleDifference(angle1: Double, angle2: Double): Double {
        var diff = (angle2 - angle1)
        while (diff > 180) diff -= 360
        while (diff < -180) diff += 360
        return diff
    }

    /**
     * Degrees-to-radians helper used by getRadiusInDegrees. It is declared inside the class, so it
     * is visible only where a RadarUtils receiver is in scope.
     */
    fun Double.toRadians(): Double = this * 3.141592653589793 / 180.0

}
