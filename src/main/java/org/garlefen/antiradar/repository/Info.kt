package org.garlefen.antiradar.repository

import org.garlefen.antiradar.data.Cam

class Info {
    /** Filter the speed cameras within a box around the center point
    centerLat latitude of the center point
    centerLon longitude of the center point
    deltaLat, deltaLon   half-size of the box in latitude and longitude
     */
    fun filterSpeedCams(
        cams: List<Cam>,
        centerLat: Double,
        centerLon: Double,
        deltaLat: Double,
        deltaLon: Double,
    ): List<Cam> {
        // Bounds are inclusive, so a cam exactly on an edge is kept. Longitude limits are compared
        // directly, without wrapping at ±180°.
        return cams.filter { cam ->
            cam.lat >= (centerLat - deltaLat) && cam.lat <= (centerLat + deltaLat) &&
                    cam.lon >= (centerLon - deltaLon) && cam.lon <= (centerLon + deltaLon)
        }

    }

}
