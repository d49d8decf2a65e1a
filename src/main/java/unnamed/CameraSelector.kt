/*
 * Converts a radius in metres into degree offsets and uses them to pick cameras near a point.
 * Selection is a rectangle test on latitude and longitude rather than a true distance, so cameras
 * near a corner can be up to about 1.41 times the radius away. The instance fields hold cameras,
 * offsets, radii and nearest or farthest cameras as plain mutable state.
 */
package unnamed

import org.garlefen.antiradar.data.Car
import timber.log.Timber
import kotlin.Pair
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos

class CameraSelector {
    companion object {
        @JvmStatic
        fun metersToDegrees(lat: Double, meters: Double): Pair<Double, Double> {
            // 1° широты ≈ 111_319.5 метров всегда
            val degLat = meters / 111_319.5

            // 1° долготы зависит от широты: cos(lat)
            val degLon = meters / (111_319.5 * cos(lat * PI / 180.0))

            return degLat to degLon
        }

        @JvmStatic
        fun logCarOffset(car: Car) {
            val radius = 100 // метров

            val (latDeg, lonDeg) = metersToDegrees(car.lat, radius.toDouble())
        }

        @JvmStatic
        fun selectCams(lat: Double, lon: Double, camsSrc: List<Cam>, pairRadius: Pair<Double, Double>): List<Cam> {
            val camsInRadius: MutableList<Cam> = ArrayList<Cam>()
            for (cam in camsSrc) {
                // Берём только камеры, отстоящие от текущего положения не дальше pairRadius по lat и lng
                if ((abs(lat - cam.latitude) <= pairRadius!!.first)
                    && (abs(lon - cam.longitude) <= pairRadius.second)
                ) {
                    camsInRadius.add(cam)
                }
            }

            Timber.d(
                "selectCams radius=" + 2500 + " cams=" + camsInRadius.size + "/" + camsSrc.size + " base=" + lat + "," + lon + " pairRadius=" + pairRadius.first + "," + pairRadius.second
            )
            return camsInRadius.toList()
        }

        @JvmStatic
        fun selectCamsLarge(lat: Double, lon: Double, camsSrc: List<Cam>, pairRadius: Pair<Double, Double>): List<Cam> {
            val camsInRadius: MutableList<Cam> = ArrayList<Cam>()
            for (cam in camsSrc) {
                // Берём только камеры, отстоящие от текущего положения не дальше pairRadius по lat и lng
                if ((abs(lat - cam.latitude) <= pairRadius!!.first)
                    && (abs(lon - cam.longitude) <= pairRadius.second)
                ) {
                    // В режиме отладки у камер типов 192 и 68 сбрасывается направление
                    if (AppState.debug) {
                        val camType = cam.camType
                        // The reset is made on the shared Cam object, so it also shows through
                        // camsSrc and any other list holding that camera.
                        if (camType == 192 || camType == 68) cam.direction =
                            0
                    }
                    camsInRadius.add(cam)
                }
            }

            Timber.d(
                "*** selectCamsLarge radius=" + 50000 + " cams=" + camsInRadius.size + "/" + camsSrc.size + " base=" + lat + "," + lon + " pairRadius=" + pairRadius.first + "," + pairRadius.second
            )
            return camsInRadius.toList()
        }
    }
    var cameras: ArrayList<Cam>? = null

    var offsetLat: Double = 0.0
    var offsetLon: Double = 0.0

    var radiusLat: Double = 0.0
    var radiusLon: Double = 0.0

    var maxRadius: Double = 0.0
    var nearestCamera: Cam? = null
    var farthestCamera: Cam? = null
}
