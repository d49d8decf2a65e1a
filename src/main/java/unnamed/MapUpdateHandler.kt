package unnamed

import org.garlefen.antiradar.ui.activities.MapActivity
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

/**
 * Applies one live update to the map of [MapActivity]: kind 0 the car's position (centre, car
 * marker, track), kind 1 its speed (car marker title), kind 2 a camera (marker and a line along
 * its direction).
 */
class MapUpdateHandler(private val activity: MapActivity, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        if (value == null) return
        val map = activity.mapView
        when (kind) {
            0 -> {
                val position = value as GeoPoint
                activity.points.add(position)
                val marker = activity.userMarker ?: Marker(map).also {
                    it.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                    map.overlays.add(it)
                    activity.userMarker = it
                }
                marker.position = position
                map.controller.setCenter(position)
            }
            1 -> activity.userMarker?.title = "${(value as Number).toInt()}"
            2 -> {
                val cam = value as Cam
                val position = GeoPoint(cam.latitude, cam.longitude)
                val marker = Marker(map)
                marker.position = position
                marker.title = "${cam.speedLimit}"
                activity.markers.add(marker)
                map.overlays.add(marker)
                val direction = Polyline(map)
                direction.setPoints(listOf(position, MapActivity.destinationPoint(position, cam.azimuth.toDouble())))
                map.overlays.add(direction)
            }
        }
        map.invalidate()
    }
}
