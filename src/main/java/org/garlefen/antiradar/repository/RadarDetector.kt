package org.garlefen.antiradar.repository

import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import org.garlefen.antiradar.data.Cam
import org.garlefen.antiradar.data.Car

/**
 * Геометрия положения камер относительно траектории движения автомобиля.
 */
class RadarDetector @Inject constructor() {

    /**
     * distToTrajectory is the perpendicular distance from the cam to the line along the car's
     * heading. distToProjection is the distance along that line to the foot of the perpendicular,
     * and it is positive even for a cam behind the car.
     */
    data class CamToTrajectory(val distToTrajectory: Double, val distToProjection: Double)



    /**
     * Формула гаверсинуса — расстояние в метрах между двумя точками WGS84
     */
    private fun haversineDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val r = 6_371_000.0
        val phi1 = Math.toRadians(lat1)
        val phi2 = Math.toRadians(lat2)
        val dPhi = Math.toRadians(lat2 - lat1)
        val dLambda = Math.toRadians(lon2 - lon1)
        val a = sin(dPhi / 2).pow(2) + cos(phi1) * cos(phi2) * sin(dLambda / 2).pow(2)
        /**
         * The atan2 form stays numerically stable for very close and nearly opposite points.
         */
        return r * 2 * atan2(sqrt(a), sqrt(1 - a))
    }

    /**
     * Азимут от точки 1 к точке 2 (0-360 градусов, 0=север, 90=восток)
     */
    private fun bearingBetweenPoints(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Int {
        val phi1 = Math.toRadians(lat1)
        val phi2 = Math.toRadians(lat2)
        val lambda = Math.toRadians(lon2 - lon1)

        val y = sin(lambda) * cos(phi2)
        val x = cos(phi1) * sin(phi2) - sin(phi1) * cos(phi2) * cos(lambda)
        // atan2 gives -180..180. The value is truncated, then +360 and %360 bring it into 0..359;
        // -45.7 becomes 315.
        return (Math.toDegrees(atan2(y, x     )).toInt() +     360) % 360
    }

    /**
     * Нормализованная разница двух азимутов (-180..180)
     */
    private fun normalizeAngle(angle: Int): Int {
        // Kotlin % keeps the sign, so 10 - 350 = -340 stays -340 here and becomes 20 below.
        var a = angle % 360
        if (a > 180) a -= 360
        if (a < -180) a += 360
        return a
    }

    /**
     * Проверяет что камера смотрит в направлении автомобиля
     * и автомобиль находится в зоне действия камеры.
     *
     * @param cam      камера
     * @param car      текущая позиция автомобиля
     * @param tolAngle допуск по азимуту (градусы)
     */
    private fun isCarInRadarZone(
        cam: Cam,
        car: Car,
        tolAngle: Int
    ):Boolean {

        // Азимут от камеры к автомобилю
        val camToCarBearing = bearingBetweenPoints(cam.lat, cam.lon, car.lat, car.lon)

        // Разница между направлением камеры и направлением на автомобиль
        val bearingDiff = abs(normalizeAngle(camToCarBearing - cam.azimuth))

        // Автомобиль находится внутри конуса зоны действия камеры
        return  bearingDiff <= tolAngle
    }

    /**
     * Точка на расстоянии [distance] метров впереди по курсу автомобиля
     */
    private fun getPointOnTrajectory(car: Car, distance: Double): Pair<Double, Double> {
        val R = 6_371_000.0
        val bearingRad = Math.toRadians(car.azimuth.toDouble())
        val lat = Math.toRadians(car.lat)
        val lon = Math.toRadians(car.lon)

        val latP = asin(
            sin(lat) * cos(distance / R) + cos(lat) * sin(distance / R) * cos(bearingRad)
        )
        // The result is not wrapped back into -180..180 degrees.
        val lonP = lon + atan2(
            sin(bearingRad) * sin(distance / R) * cos(lat),
            cos(distance / R) - sin(lat) * sin(latP)
        )
        return Pair(Math.toDegrees(latP), Math.toDegrees(lonP))
    }


    fun calculateRadarToTrajectoryDistances(cam: Cam, car: Car): CamToTrajectory {
        val R = 6_371_000.0

        // (1) Перевод координат в радианы
        val latCar = Math.toRadians(car.lat)         // широта текущей точки (точка A)
        val lonCar = Math.toRadians(car.lon)         // долгота текущей точки
        val latCam = Math.toRadians(cam.lat)         // широта камеры (точка B)
        val lonCam = Math.toRadians(cam.lon)         // долгота камеры
        val latAzimut = Math.toRadians(car.azimuth.toDouble())

        // (2) Преобразуем координаты в локальную плоскую прямоугольную систему в метрах
        // x = расстояние по восток/запад, y = расстояние по север/юг
        val x = ((lonCam - lonCar)) * cos(latCar) * R     // восток
        val y = (latCam - latCar) * R                     // север

        // (4) Координаты направляющего вектора (в локальной плоскости движения)
        val sinAzimut = sin(latAzimut) // восток
        // With 0 = north, (sin, cos) is the unit heading vector in (east, north).
        val cosAzimut = cos(latAzimut) //север

        // Проекция вектора A->B на направление движения
        val dot = x * sinAzimut  + y * cosAzimut
        val projX = dot * sinAzimut
        val projY = dot * cosAzimut
        //Расстояние от точки B до её проекции
        val dx = x - projX
        val dy = y - projY
        val distToTrajectory = sqrt(dx.pow(2) + dy.pow(2))

        // (6) Расстояние от A до F (проекция на траекторию)
        val distToProjection = abs(dot)

        // Возвращаем результат
        return CamToTrajectory(distToTrajectory, distToProjection)
    }
}
