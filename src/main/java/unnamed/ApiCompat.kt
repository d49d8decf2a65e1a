/*
 * Forwards each call straight to one Android framework method or property. The calls cover
 * accessibility node and event flags, context device IDs, per-device fling limits, per-axis
 * velocity and back gesture event fields. Nothing here checks the platform level, so callers must
 * only use a wrapper where the running platform provides the member it forwards to.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.window.BackEvent

object ApiCompat {

    fun setNodeDataSensitive(node: AccessibilityNodeInfo, isDataSensitive: Boolean) {
        node.setAccessibilityDataSensitive(isDataSensitive)
    }

    fun setEventDataSensitive(event: AccessibilityEvent, isDataSensitive: Boolean) {
        event.setAccessibilityDataSensitive(isDataSensitive)
    }

    /**
     * Returns the same ctx.deviceId value as getContextDeviceId.
     */
    fun getDeviceIdLegacy(ctx: Context): Int {
        return ctx.deviceId
    }

    fun getContextDeviceId(ctx: Context): Int {
        return ctx.deviceId
    }

    fun isAccessibilityDataSensitive(node: AccessibilityNodeInfo): Boolean {
        return node.isAccessibilityDataSensitive
    }

    fun isRequestFromAccessibilityTool(accessibilityManager: AccessibilityManager): Boolean {
        return accessibilityManager.isRequestFromAccessibilityTool
    }

    fun getContainerTitle(node: AccessibilityNodeInfo): CharSequence? {
        return node.containerTitle
    }

    /**
     * The device ID, motion axis and input source are passed through unchanged, so the limit
     * returned is the one the framework gives for that exact combination.
     */
    fun getScaledMinimumFlingVelocity(configuration: ViewConfiguration, inputDeviceId: Int, axis: Int, source: Int): Int {
        return configuration.getScaledMinimumFlingVelocity(inputDeviceId, axis, source)
    }

    fun getScaledMaximumFlingVelocity(configuration: ViewConfiguration, inputDeviceId: Int, axis: Int, source: Int): Int {
        return configuration.getScaledMaximumFlingVelocity(inputDeviceId, axis, source)
    }

    /**
     * The value reflects the tracker's most recent computeCurrentVelocity call, so velocity must
     * be computed before an axis is read.
     */
    fun getAxisVelocity(
        tracker: VelocityTracker,
        axis: Int,
    ): Float {
        return tracker.getAxisVelocity(axis)
    }

    fun getScrollInDirectionAction(): AccessibilityNodeInfo.AccessibilityAction {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION
    }

    /**
     * Writes the bounds into outBounds instead of returning them, so the caller supplies the Rect
     * to fill.
     */
    fun getBoundsInWindow(node: AccessibilityNodeInfo, outBounds: Rect) {
        node.getBoundsInWindow(outBounds)
    }

    fun createDeviceContext(ctx: Context, deviceId: Int): Context {
        return ctx.createDeviceContext(deviceId)
    }

    fun getProgress(backEvent: BackEvent): Float {
        return backEvent.progress
    }

    fun getTouchX(backEvent: BackEvent): Float {
        return backEvent.touchX
    }

    fun getTouchY(backEvent: BackEvent): Float {
        return backEvent.touchY
    }

    fun getSwipeEdge(backEvent: BackEvent): Int {
        return backEvent.swipeEdge
    }
}
