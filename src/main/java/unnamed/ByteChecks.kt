package unnamed

import java.util.Calendar
import java.util.TimeZone
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.tan

/**
 * Sun times for the automatic day/night mode: the last computed official (zenith 90.833) and
 * civil (zenith 96) sunrise and sunset, in epoch milliseconds (0 when unknown).
 */
object ByteChecks {
    var sunriseOfficial = 0L
    var sunsetOfficial = 0L
    var sunriseCivil = 0L
    var sunsetCivil = 0L

    /**
     * Sunrise (or sunset) on the calendar's day at the position, for the zenith in degrees; null
     * where the sun does not rise or set that day.
     */
    fun sunTime(calendar: Calendar, latitude: Double, longitude: Double, sunrise: Boolean, zenith: Double): Long? {
        val rad = Math.PI / 180
        val day = calendar.get(Calendar.DAY_OF_YEAR)
        val lngHour = longitude / 15
        val t = day + ((if (sunrise) 6.0 else 18.0) - lngHour) / 24
        val meanAnomaly = 0.9856 * t - 3.289
        val trueLongitude = normalize(meanAnomaly + 1.916 * sin(meanAnomaly * rad) + 0.020 * sin(2 * meanAnomaly * rad) + 282.634, 360.0)
        var rightAscension = normalize(atan(0.91764 * tan(trueLongitude * rad)) / rad, 360.0)
        rightAscension += floor(trueLongitude / 90) * 90 - floor(rightAscension / 90) * 90
        rightAscension /= 15
        val sinDec = 0.39782 * sin(trueLongitude * rad)
        val cosDec = cos(asin(sinDec))
        val cosH = (cos(zenith * rad) - sinDec * sin(latitude * rad)) / (cosDec * cos(latitude * rad))
        if (cosH > 1 || cosH < -1) return null
        val hourAngle = (if (sunrise) 360 - acos(cosH) / rad else acos(cosH) / rad) / 15
        val localMeanTime = hourAngle + rightAscension - 0.06571 * t - 6.622
        val utHours = normalize(localMeanTime - lngHour, 24.0)
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        utc.clear()
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        return utc.timeInMillis + (utHours * 3_600_000).toLong()
    }

    private fun normalize(value: Double, range: Double): Double = ((value % range) + range) % range
}
