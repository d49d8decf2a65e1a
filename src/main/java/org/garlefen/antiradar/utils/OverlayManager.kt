/*
 * Builds the overlay window lazily and keeps its views in the shared OverlayView. showOverlay
 * stacks the sign and two text views in a vertical layout and adds it as an application overlay
 * window. It then stores the views in the OverlayView's fields, and a non-null overlayView marks
 * the window as present. updateDisplay calls showOverlay before every redraw, so the first update
 * creates the window and later ones reuse it. removeOverlay hands the removal to OverlayView.
 */
package org.garlefen.antiradar.utils

import android.content.Context
import android.graphics.PixelFormat
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import javax.inject.Inject
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.Cam
import org.garlefen.antiradar.data.Car
import org.garlefen.antiradar.repository.SharedRepo
import timber.log.Timber
import unnamed.AppState
import unnamed.OverlayView

/**
 * The radar's window over other apps: the sign, the distance and the speed of [OverlayView] in the
 * corner chosen in the settings (Look.overlayCorner). Without the overlay permission it shows
 * nothing.
 */
class OverlayManager @Inject constructor(private val context: Context) {

    @Inject lateinit var sharedRepo: SharedRepo

    /**
     * Owns the WindowManager and the views that showOverlay fills; updateDisplay and removeOverlay
     * both act through it.
     */
    val overlay = OverlayView(context)

    fun showOverlay() {
        // Already shown: this keeps the per-update calls from updateDisplay from adding a second
        // window.
        if (overlay.overlayView != null) return
        if (!Settings.canDrawOverlays(context)) {
            Timber.w("OverlayManager - no overlay permission")
            return
        }
        val sign = ImageView(context).apply { setImageResource(R.drawable.ic_icon_256) }
        val distance = TextView(context).apply { textSize = 20f }
        val speed = TextView(context).apply { textSize = 20f }
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // ARGB value: alpha 0x80 (128 of 255) over black, so the sign and texts sit on a
            // half-transparent backdrop.
            setBackgroundColor(0x80000000.toInt())
            addView(sign, LinearLayout.LayoutParams(120, 120))
            addView(distance)
            addView(speed)
        }
        // Not focusable and not touchable, so keys and touches pass to the app underneath;
        // TRANSLUCENT lets the half-transparent background show.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            PixelFormat.TRANSLUCENT
        )
        // BOTTOM_RIGHT and any unexpected corner value both fall to the bottom-end corner; START
        // and END follow the layout direction.
        params.gravity = when (AppState.look.overlayCorner) {
            MyConst.TOP_LEFT -> Gravity.TOP or Gravity.START
            MyConst.TOP_RIGHT -> Gravity.TOP or Gravity.END
            MyConst.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.START
            else -> Gravity.BOTTOM or Gravity.END
        }
        // If adding fails, the fields stay null and the next updateDisplay tries again.
        try {
            overlay.windowManager.addView(layout, params)
        } catch (e: Exception) {
            Timber.e("OverlayManager - addView error=$e")
            return
        }
        // The views are stored only after the window was added, so overlayView is non-null only
        // while a window exists.
        overlay.overlayView = layout
        overlay.containerLayout = layout
        overlay.signImage = sign
        overlay.distanceText = distance
        overlay.speedText = speed
    }

    fun updateDisplay(car: Car, cam: Cam, distance: String) {
        showOverlay()
        // Still null without the permission or after a failed addView; the update is then dropped.
        if (overlay.overlayView == null) return
        overlay.updateDisplay(car, cam, distance)
    }

    fun removeOverlay() {
        overlay.removeOverlay()
    }
}
