/*
 * Keeps references to an overlay view and its child widgets, and refreshes them from car data and
 * from the bitmap and color in the shared AppState. removeOverlay detaches the view from the
 * window manager.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.WindowManager
import androidx.core.content.ContextCompat
import org.garlefen.antiradar.data.Cam
import org.garlefen.antiradar.data.Car

class OverlayView(val context: Context) {

    var overlayView: View? = null
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    // View references
    var signImage: ImageView? = null
    var distanceText: TextView? = null
    var speedText: TextView? = null

    var containerLayout: LinearLayout? = null

    fun removeOverlay() {
        overlayView?.let {
            windowManager.removeView(it)
            overlayView = null
        }
        // The shared bitmap is cleared even when no overlay was attached.
        AppState.bitmap = null
    }

    fun updateDisplay(car: Car, cam: Cam, distance: String) {
        speedText?.text = car.speed.toString()
        distanceText?.text = distance
        // The color resource id in AppState.nightColor is resolved here, and unlike the calls
        // above, a null speedText throws.
        speedText!!.setTextColor(ContextCompat.getColor(context, AppState.nightColor))
        signImage?.let { if (AppState.bitmap != null) it.setImageBitmap(AppState.bitmap) }
    }
}
