/*
 * Shows an osmdroid map fed by position, speed and camera LiveData from the injected
 * MainStateHolder. Each feed is observed through a MapUpdateHandler built with this activity and a
 * distinct index: 0, 1 or 2. onCreate picks a layout by overlay corner and sets up tiles, the
 * render layer, a disabled rotation overlay and optional tile dimming before subscribing. onPause
 * and onResume switch AppState.running. destinationPoint projects a point 300 m along a bearing.
 */
package org.garlefen.antiradar.ui.activities

import android.app.ComponentCaller
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageButton
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay
import unnamed.AppState
import unnamed.MapUpdateHandler
import unnamed.MainStateHolder

@AndroidEntryPoint(ComponentActivity::class)
class MapActivity : Hilt_MapActivity() {

    var markers = ArrayList<Marker>()
    lateinit var mapView: MapView

    val mode = 1

    lateinit var rotationOverlay: RotationGestureOverlay

    @Inject
    lateinit var sharedRepo: MainStateHolder

    override fun onNewIntent(intent: Intent, caller: ComponentCaller) {
        super.onNewIntent(intent, caller)
        // A new intent drops the collected points and markers by swapping in empty lists.
        points = arrayListOf()
        markers = arrayListOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An overlay corner of 0 (top left) selects the layout with its controls at the top left.
        val topLeftControls = AppState.look.overlayCorner == MyConst.TOP_LEFT
        if (topLeftControls)
            setContentView(R.layout.activity_map_top_left)
        else
            setContentView(R.layout.activity_map)
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener { finish() }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // osmdroid reads its configuration from a private preference file named "osmdroid". It is
        // loaded before the map is used.
        Configuration.getInstance().load(applicationContext, getSharedPreferences("osmdroid", MODE_PRIVATE))
        // The chosen layout must contain R.id.mapView, otherwise the non-null assertion throws.
        mapView = findViewById<MapView>(R.id.mapView)!!
        mapView.setMultiTouchControls(true)
        mapView.controller.setZoom(17.0)
        mapView.setTileSource(TileSourceFactory.MAPNIK)
        // Draw a red square and read it back; if that fails, hardware rendering is unreliable here.
        val needSoftware = run {
            try {
                val test = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)
                val c = Canvas(test)
                val p = Paint()
                p.color = Color.RED
                c.drawRect(0f, 0f, 32f, 32f, p)
                // True when the centre pixel did not come back as RED. Any exception also selects
                // software rendering.
                test.getPixel(16, 16) != Color.RED
            } catch (e: Exception) {
                true
            }
        }

        if (needSoftware)
            mapView.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null)
        else
            mapView.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null)
        // Added but disabled, so two-finger rotation is ignored unless something enables it later.
        rotationOverlay = RotationGestureOverlay(mapView)
        rotationOverlay.setEnabled(false)
        mapView.overlays.add(rotationOverlay)
        // Any non-zero theme dims the tiles. The filter scales each colour channel by 0xAA/0xFF
        // and adds nothing, so white 255 becomes 170.
        if (sharedRepo.mapTheme.value != 0) {
            val filter = LightingColorFilter(0xFFAAAAAA.toInt(), 0xFF000000.toInt())
            mapView.overlayManager.tilesOverlay.setColorFilter(filter)
        }
        // Observers are bound to this activity's lifecycle, so updates arrive only while it is
        // started and stop on destroy.
        sharedRepo.positionLiveRef.observe(this, Observer(MapUpdateHandler(this, 0)))
        sharedRepo.speedLiveRef.observe(this, Observer(MapUpdateHandler(this, 1)))
        sharedRepo.camLiveRef.observe(this, Observer(MapUpdateHandler(this, 2)))
    }

    override fun onPause() {
        super.onPause()
        // Cleared while paused and set again in onResume.
        AppState.running = false
    }

    override fun onResume() {
        super.onResume()
        AppState.running = true
    }
    companion object {
        // Point 300 m away from start along the given bearing, on a spherical Earth.
        @JvmStatic
        fun destinationPoint(start: GeoPoint, bearingDeg: Double): GeoPoint {
            // R is the mean Earth radius in metres, so d/R is about 4.709e-5 rad of arc.
            val R = 6371000.0
            val d = 300.0
            val br = Math.toRadians(bearingDeg)
            val lat1 = Math.toRadians(start.latitude)
            val lon1 = Math.toRadians(start.longitude)

            // Great-circle destination formula. For example, from latitude 0 on bearing 0, lat2 =
            // d/R ≈ 0.002698° and the longitude term is 0 because sin(br) is 0.
            val lat2 = Math.asin(
                sin(lat1) * cos(d / R) + cos(lat1) * sin(d / R) * cos(br)
            )
            val lon2 = lon1 + atan2(
                sin(br) * sin(d / R) * cos(lat1),
                cos(d / R) - sin(lat1) * sin(lat2)
            )
            // The longitude is not wrapped into the range −180 to 180.
            return GeoPoint(Math.toDegrees(lat2), Math.toDegrees(lon2))
        }
    }

    var userMarker: Marker? = null
    var points = arrayListOf<GeoPoint>()
}
