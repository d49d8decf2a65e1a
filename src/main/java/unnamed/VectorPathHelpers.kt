/*
 * Gathers stateless helpers of three kinds: pieces of Compose vector path drawing, conversions
 * between Android view visibility and integer states used with fragment special effects, and small
 * Kotlin runtime shims for null checks and property references. Path helpers either start a new
 * PathBuilder with moveTo and return it, append segments to a builder passed in, or append, close
 * and return the builder's node list. Because append helpers return nothing, one builder can pass
 * through several of them before a node-returning helper closes it. The state helpers map
 * visibility and alpha to 2, 3 or 4, and applyVisibility turns a state back into a visibility
 * change or removal.
 */
package unnamed

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.fragment.app.FragmentManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.sequences.Sequence

object VectorPathHelpers {
    /**
     * Draws to y = halfWidth, then to the absolute point (halfHeight, quarterHeight), closes, and
     * returns every node the builder holds so far, not only these three.
     */
    fun createLinePathNodes(builder: PathBuilder, halfWidth: Float, halfHeight: Float, quarterHeight: Float): List<PathNode> {
        builder.verticalLineTo(halfWidth)
        builder.lineTo(halfHeight, quarterHeight)
        builder.close()
        return builder.nodes
    }

    /**
     * reflectiveCurveTo mirrors the previous curve's second control point as its first one (the
     * current point if the previous node is no curve), so the arguments are the second control
     * point (halfWidth, halfHeight) and the end point (quarterHeight, baseline).
     */
    fun createCurveNodes(builder: PathBuilder, halfWidth: Float, halfHeight: Float, quarterHeight: Float, baseline: Float): List<PathNode> {
        builder.reflectiveCurveTo(halfWidth, halfHeight, quarterHeight, baseline)
        builder.close()
        return builder.nodes
    }

    /**
     * For example start (2, 3) with halfWidth 4, halfHeight 5 and middleHeight -4 passes (2, 7)
     * and (7, 7) and ends at (7, 3), left open.
     */
    fun createZigzagPath(quarterHeight: Float, baseline: Float, halfWidth: Float, halfHeight: Float, middleHeight: Float): PathBuilder {
        val pathBuilder = PathBuilder()
        pathBuilder.moveTo(quarterHeight, baseline)
        pathBuilder.verticalLineToRelative(halfWidth)
        pathBuilder.horizontalLineToRelative(halfHeight)
        pathBuilder.verticalLineToRelative(middleHeight)
        return pathBuilder
    }

    fun createHorizontalPath(quarterHeight: Float, baseline: Float, halfWidth: Float, halfHeight: Float, middleHeight: Float): PathBuilder {
        val pathBuilder = PathBuilder()
        pathBuilder.moveTo(quarterHeight, baseline)
        pathBuilder.horizontalLineToRelative(halfWidth)
        pathBuilder.lineTo(halfHeight, middleHeight)
        return pathBuilder
    }

    fun appendHorizontalVerticalSegments(pathBuilder: PathBuilder, widthSegment: Float, heightSegment: Float, fullWidth: Float) {
        pathBuilder.horizontalLineToRelative(widthSegment)
        pathBuilder.verticalLineToRelative(heightSegment)
        pathBuilder.horizontalLineToRelative(fullWidth)
    }

    /**
     * The relative diagonal is followed by absolute legs, so the subpath ends at x = fullHeight, y
     * = fullWidth wherever it began, then closes.
     */
    fun appendClosingSegments(pathBuilder: PathBuilder, halfWidth: Float, halfHeight: Float, fullWidth: Float, fullHeight: Float) {
        pathBuilder.lineToRelative(halfWidth, halfHeight)
        pathBuilder.verticalLineTo(fullWidth)
        pathBuilder.horizontalLineTo(fullHeight)
        pathBuilder.close()
    }

    fun appendVerticalHorizontalSegments(pathBuilder: PathBuilder, heightSegment: Float, widthSegment: Float, fullHeight: Float) {
        pathBuilder.verticalLineToRelative(heightSegment)
        pathBuilder.horizontalLineToRelative(widthSegment)
        pathBuilder.verticalLineToRelative(fullHeight)
    }

    /**
     * Only the last leg is absolute: y jumps to fullHeight while x stays put.
     */
    fun appendHorizontalCurveSegments(pathBuilder: PathBuilder, startWidth: Float, middleWidth: Float, endWidth: Float, fullHeight: Float) {
        pathBuilder.horizontalLineToRelative(startWidth)
        pathBuilder.lineToRelative(middleWidth, endWidth)
        pathBuilder.verticalLineTo(fullHeight)
    }

    /**
     * Values outside 1 to 3 give the text "null", not a null reference.
     */
    fun getAddRemoveStateName(value: Int): String {
        return when (value) {
            1 -> "NONE"
            2 -> "ADDING"
            3 -> "REMOVING"
            else -> "null"
        }
    }

    /**
     * Names match the states from mapVisibilityToState and getViewState; those two never return 1.
     */
    fun getVisibilityName(value: Int): String {
        return when (value) {
            1 -> "REMOVED"
            2 -> "VISIBLE"
            3 -> "GONE"
            4 -> "INVISIBLE"
            else -> "null"
        }
    }

    /**
     * Dispatches on ErrorMessages.ordinalOf(state), not on state itself; logging happens only when
     * FragmentManager verbose logging is on, and an unmatched result changes nothing.
     */
    fun applyVisibility(state: Int, view: View) {
        when (ErrorMessages.ordinalOf(state)) {
            1 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to VISIBLE")
                }
                view.visibility = View.VISIBLE
            }
            2 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to GONE")
                }
                view.visibility = View.GONE
            }
            3 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to INVISIBLE")
                }
                view.visibility = View.INVISIBLE
            }
            0 -> {
                // A view without a parent is left alone, so removing an already detached view does
                // nothing.
                val container = view.parent as ViewGroup?
                if (container != null) {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Removing view $view from container $container")
                    }
                    container.removeView(view)
                }
            }
        }
    }

    /**
     * Takes the raw View constants VISIBLE 0, GONE 8 and INVISIBLE 4 and returns the states named
     * by getVisibilityName; any other int throws IllegalArgumentException.
     */
    fun mapVisibilityToState(visibility: Int): Int {
        return when (visibility) {
            0 -> 2
            8 -> 3
            4 -> 4
            else -> throw IllegalArgumentException(StringHelper.concat(visibility, "Unknown visibility "))
        }
    }

    /**
     * A visible view with alpha exactly 0 counts as 4, the INVISIBLE state; at alpha 0.01 it maps
     * through its visibility to 2.
     */
    fun getViewState(view: View): Int {
        return if (view.alpha == 0.0f && view.visibility == View.VISIBLE) {
            4
        } else {
            mapVisibilityToState(view.visibility)
        }
    }

    /**
     * For example value 2, scale 3, offset 1 and multiplier 0.5 give (6 + 1) * 0.5 = 3.5.
     */
    fun computeScaledValue(value: Float, scale: Float, offset: Float, multiplier: Float): Float {
        return (value * scale + offset) * multiplier
    }

    /**
     * Draws straight lines only: a relative line by (controlX1, controlY1), then a vertical line
     * to y = endX.
     */
    fun createCurvePath(startX: Float, startY: Float, controlX1: Float, controlY1: Float, endX: Float): PathBuilder {
        val pathBuilder = PathBuilder()
        pathBuilder.moveTo(startX, startY)
        pathBuilder.lineToRelative(controlX1, controlY1)
        pathBuilder.verticalLineTo(endX)
        return pathBuilder
    }

    /**
     * A null suffix is appended as the text "null"; ("took ", " ms", 12) builds "took 12 ms".
     */
    fun buildLongMessage(prefix: String, suffix: String?, value: Long): StringBuilder {
        return StringBuilder(prefix).append(value).append(suffix)
    }

    // Checks both arguments under the given parameter names before iterating.
    fun checkedIterator(sequence: Sequence<*>?, sequenceName: String?, function: Function1<*, *>?, functionName: String?): Iterator<*> {
        Intrinsics.checkNotNullParameter(sequence, sequenceName)
        Intrinsics.checkNotNullParameter(function, functionName)
        // The !! cannot fail here, because checkNotNullParameter throws when sequence is null.
        return sequence!!.iterator()
    }

    /**
     * Reflection.mutableProperty1 returns a KMutableProperty1 for the property called name on
     * owner with the given JVM signature; flags pass through unchanged.
     */
    fun mutablePropertyOf(owner: Class<*>?, name: String?, signature: String?, flags: Int): KMutableProperty1<*, *> {
        return Reflection.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags))
    }

    fun childName(identifier: String, parent: FqName, expressionName: String?): FqName? {
        val child: FqName? = parent.child(Name.identifier(identifier))
        // A null child makes this throw with expressionName in the message, so the return is never
        // null in practice.
        Intrinsics.checkNotNullExpressionValue(child, expressionName)
        return child
    }

    fun appendHorizontalLineAndClose(pathBuilder: PathBuilder, lineX: Float, lineEndX: Float, lineEndY: Float) {
        pathBuilder.horizontalLineTo(lineX)
        pathBuilder.lineTo(lineEndX, lineEndY)
        pathBuilder.close()
    }

    /**
     * All three legs are relative, so the net move is (startWidth + slopeX + endWidth, slopeY).
     */
    fun appendHorizontalSlopeSegments(pathBuilder: PathBuilder, startWidth: Float, slopeX: Float, slopeY: Float, endWidth: Float) {
        pathBuilder.horizontalLineToRelative(startWidth)
        pathBuilder.lineToRelative(slopeX, slopeY)
        pathBuilder.horizontalLineToRelative(endWidth)
    }

    /**
     * After a relative drop, the absolute legs fix x = baseline and y = halfWidth before closing
     * and returning all accumulated nodes.
     */
    fun createVerticalClosedNodes(pathBuilder: PathBuilder, quarterHeight: Float, baseline: Float, halfWidth: Float): List<PathNode> {
        pathBuilder.verticalLineToRelative(quarterHeight)
        pathBuilder.horizontalLineTo(baseline)
        pathBuilder.verticalLineTo(halfWidth)
        pathBuilder.close()
        return pathBuilder.nodes
    }

    /**
     * Only the first leg is relative; the step outline ends at x = quarterHeight, y = baseline
     * before closing.
     */
    fun createStepNodes(pathBuilder: PathBuilder, halfWidth: Float, halfHeight: Float, quarterHeight: Float, baseline: Float): List<PathNode> {
        pathBuilder.horizontalLineToRelative(halfWidth)
        pathBuilder.verticalLineTo(halfHeight)
        pathBuilder.horizontalLineTo(quarterHeight)
        pathBuilder.verticalLineTo(baseline)
        pathBuilder.close()
        return pathBuilder.nodes
    }

    /**
     * Only the first leg is absolute, so the end y is firstVertical + secondVertical.
     */
    fun appendVerticalThenHorizontal(pathBuilder: PathBuilder, firstVertical: Float, widthSegment: Float, secondVertical: Float) {
        pathBuilder.verticalLineTo(firstVertical)
        pathBuilder.horizontalLineToRelative(widthSegment)
        pathBuilder.verticalLineToRelative(secondVertical)
    }

    /**
     * Closing before moveTo ends the subpath, so the move starts a new one at (fullWidth,
     * fullHeight) rather than drawing a line there.
     */
    fun appendMoveAfterClose(pathBuilder: PathBuilder, halfWidth: Float, halfHeight: Float, fullWidth: Float, fullHeight: Float) {
        pathBuilder.verticalLineToRelative(halfWidth)
        pathBuilder.horizontalLineToRelative(halfHeight)
        pathBuilder.close()
        pathBuilder.moveTo(fullWidth, fullHeight)
    }

    /**
     * From (1, 1), a diagonal of (2, 2) and a vertical of 3 reach (3, 6).
     */
    fun createDiagonalPath(quarterHeight: Float, baseline: Float, halfWidth: Float, halfHeight: Float, middleHeight: Float): PathBuilder {
        val pathBuilder = PathBuilder()
        pathBuilder.moveTo(quarterHeight, baseline)
        pathBuilder.lineToRelative(halfWidth, halfHeight)
        pathBuilder.verticalLineToRelative(middleHeight)
        return pathBuilder
    }

    /**
     * Two relative legs, then an absolute line to (quarterHeight, baseline) before closing and
     * returning all recorded nodes.
     */
    fun createMixedNodes(pathBuilder: PathBuilder, halfWidth: Float, halfHeight: Float, quarterHeight: Float, baseline: Float): List<PathNode> {
        pathBuilder.horizontalLineToRelative(halfWidth)
        pathBuilder.verticalLineToRelative(halfHeight)
        pathBuilder.lineTo(quarterHeight, baseline)
        pathBuilder.close()
        return pathBuilder.nodes
    }

    fun appendRelativeVerticalLine(pathBuilder: PathBuilder, lineStartY: Float, lineEndX: Float, lineEndY: Float) {
        pathBuilder.verticalLineToRelative(lineStartY)
        pathBuilder.lineTo(lineEndX, lineEndY)
        pathBuilder.close()
    }

    /**
     * The vertical leg finishes the old subpath and close returns to its start; the final line
     * belongs to the new subpath beginning at (moveX, moveY).
     */
    fun appendCloseAndMove(pathBuilder: PathBuilder, closeY: Float, moveX: Float, moveY: Float, lineY: Float) {
        pathBuilder.verticalLineTo(closeY)
        pathBuilder.close()
        pathBuilder.moveTo(moveX, moveY)
        pathBuilder.verticalLineToRelative(lineY)
    }

    fun createVerticalDiagonalPath(quarterHeight: Float, baseline: Float, halfWidth: Float, halfHeight: Float, middleHeight: Float): PathBuilder {
        val pathBuilder = PathBuilder()
        pathBuilder.moveTo(quarterHeight, baseline)
        pathBuilder.verticalLineToRelative(halfWidth)
        pathBuilder.lineToRelative(halfHeight, middleHeight)
        return pathBuilder
    }

    /**
     * Legs alternate absolute x, absolute y, relative x and absolute y before closing and
     * returning the nodes.
     */
    fun createAlternatingNodes(pathBuilder: PathBuilder, horizontalStartX: Float, verticalStartY: Float, segmentWidth: Float, segmentHeight: Float): List<PathNode> {
        pathBuilder.horizontalLineTo(horizontalStartX)
        pathBuilder.verticalLineTo(verticalStartY)
        pathBuilder.horizontalLineToRelative(segmentWidth)
        pathBuilder.verticalLineTo(segmentHeight)
        pathBuilder.close()
        return pathBuilder.nodes
    }

    fun appendRelativeStepSegments(pathBuilder: PathBuilder, widthSegment: Float, closePathY: Float, horizontalWidth: Float) {
        pathBuilder.horizontalLineToRelative(widthSegment)
        pathBuilder.verticalLineTo(closePathY)
        pathBuilder.horizontalLineTo(horizontalWidth)
        pathBuilder.close()
    }

    /**
     * The first two legs set an absolute corner; the path ends open at (closePathX + finalWidth,
     * closePathY + finalHeight).
     */
    fun appendAbsoluteStepSegments(pathBuilder: PathBuilder, closePathX: Float, closePathY: Float, finalWidth: Float, finalHeight: Float) {
        pathBuilder.horizontalLineTo(closePathX)
        pathBuilder.verticalLineTo(closePathY)
        pathBuilder.horizontalLineToRelative(finalWidth)
        pathBuilder.verticalLineToRelative(finalHeight)
    }

}
