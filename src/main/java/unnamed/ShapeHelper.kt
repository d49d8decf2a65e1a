/*
 * Collects small stateless helpers, most of which append segments to a Compose vector PathBuilder,
 * mixing absolute commands that target fixed coordinates with relative ones that offset from the
 * current point. Others format strings, log warnings, write a JSON field, fill a map and turn
 * small integer codes into names. Builder helpers mutate the passed builder in place, so calls
 * must follow the order the path needs, usually after a moveTo such as moveToPath. Helpers
 * returning builder.nodes give the whole accumulated node list, not only the nodes just added.
 */
package unnamed

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import androidx.media3.common.util.Log
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import java.util.HashMap

object ShapeHelper {

    /**
     * Appends in the order prefix, a, middle, b, suffix, so ("(", 3, 4, ", ", ")") gives "(3, 4)".
     */
    fun concatInts(prefix: String, a: Int, b: Int, middle: String, suffix: String): String {
        return StringBuilder(prefix).append(a).append(middle).append(b).append(suffix).toString()
    }

    /**
     * Starts a fresh builder at (x, y), traces three sides with relative moves, and close draws
     * the fourth side back to the start. With (0, 0, 10, 5, -10) the corners are (0,0), (10,0),
     * (10,5) and (0,5); a negative back runs leftward.
     */
    fun closedRectPath(x: Float, y: Float, w: Float, h: Float, back: Float): androidx.compose.ui.graphics.vector.PathBuilder {
        return androidx.compose.ui.graphics.vector.PathBuilder().apply {
            moveTo(x, y)
            horizontalLineToRelative(w)
            verticalLineToRelative(h)
            horizontalLineToRelative(back)
            close()
        }
    }

    /**
     * Codes 1 to 9 map to names, and any other value throws NullPointerException instead of
     * returning a default.
     */
    fun alignmentName(value: Int): String = when (value) {
        1 -> "NONE"
        2 -> "LEFT"
        3 -> "TOP"
        4 -> "RIGHT"
        5 -> "BOTTOM"
        6 -> "BASELINE"
        7 -> "CENTER"
        8 -> "CENTER_X"
        9 -> "CENTER_Y"
        else -> throw NullPointerException()
    }

    /**
     * Concatenates prefix then value, so ("count=", 7) logs "count=7" at warning level under tag.
     */
    fun logIntMessage(value: Int, prefix: String, tag: String) {
        Log.w(tag, StringBuilder(prefix).append(value).toString())
    }

    /**
     * The name must be written before the value because JsonWriter pairs each name with the next
     * value inside an object, so the two calls cannot swap.
     */
    fun writeIntField(value: Int, adapter: JsonAdapter<Int>, writer: JsonWriter, name: String) {
        writer.name(name)
        adapter.toJson(writer, value)
    }

    /**
     * Continues from the builder's current point: down and right are relative offsets, while up
     * and left are absolute coordinates, and close then returns to the subpath start.
     */
    fun verticalSquarePath(builder: androidx.compose.ui.graphics.vector.PathBuilder, down: Float, right: Float, up: Float, left: Float) {
        builder.apply {
            verticalLineToRelative(down)
            horizontalLineToRelative(right)
            verticalLineTo(up)
            horizontalLineTo(left)
            close()
        }
    }

    fun iteratorOf(iterable: Iterable<*>, iterableName: String, transform: Function1<*, *>, transformName: String): Iterator<*> {
        return iterable.iterator()
    }

    /**
     * There is no close, so the subpath stays open and later calls continue from its last point.
     */
    fun horizontalVerticalRelative(builder: androidx.compose.ui.graphics.vector.PathBuilder, a: Float, b: Float, c: Float) {
        builder.apply {
            horizontalLineTo(a)
            verticalLineTo(b)
            horizontalLineToRelative(c)
        }
    }

    fun horizontalLineClose(builder: androidx.compose.ui.graphics.vector.PathBuilder, a: Float, b: Float, c: Float, d: Float) {
        builder.apply {
            horizontalLineToRelative(a)
            verticalLineTo(b)
            lineTo(c, d)
            close()
        }
    }

    // Maps a zip compression code (0 store, 8 deflate, 99 AES) to its method constant.
    fun toZipMethod(zipCode: Int): Int = ErrorMessages.methodCodes(3).firstOrNull { method ->
        val code = when (method) {
            1 -> 0
            2 -> 8
            3 -> 99
            else -> throw NullPointerException()
        }
        // The first method code whose mapped zip code equals zipCode is returned. If none match,
        // ArchiveException is thrown, and a method code outside 1 to 3 throws NullPointerException
        // while it is being mapped.
        code == zipCode
    } ?: throw ArchiveException("Unknown compression method")

    /**
     * Returns builder.nodes after closing, so the list also holds every node added before this
     * call.
     */
    fun verticalLineNodes(builder: androidx.compose.ui.graphics.vector.PathBuilder, down: Float, right: Float, down2: Float, up: Float): List<PathNode> {
        builder.apply {
            verticalLineToRelative(down)
            lineToRelative(right, down2)
            verticalLineTo(up)
            close()
        }
        return builder.nodes
    }

    fun moveVerticalHorizontal(builder: androidx.compose.ui.graphics.vector.PathBuilder, x: Float, y: Float, down: Float, right: Float) {
        builder.apply {
            moveTo(x, y)
            verticalLineToRelative(down)
            horizontalLineTo(right)
        }
    }

    /**
     * When key equals secondKey the second put wins, and that key ends up holding secondValue.
     */
    fun putIntPair(value: Int, map: HashMap<String, Int>, key: String, secondValue: Int, secondKey: String) {
        map.put(key, value)
        map.put(secondKey, secondValue)
    }

    fun lineVerticalClose(builder: androidx.compose.ui.graphics.vector.PathBuilder, a: Float, b: Float, c: Float) {
        builder.apply {
            lineTo(a, b)
            verticalLineTo(c)
            close()
        }
    }

    fun relativeLineVerticalClose(builder: androidx.compose.ui.graphics.vector.PathBuilder, a: Float, b: Float, c: Float) {
        builder.apply {
            lineToRelative(a, b)
            verticalLineToRelative(c)
            close()
        }
    }

    /**
     * Writes flag into the given sequence but returns info.properties, which is a different
     * sequence unless that same one was passed in.
     */
    fun setBooleanProperty(flag: Boolean, sequence: androidx.compose.ui.platform.ValueElementSequence, name: String, info: androidx.compose.ui.platform.InspectorInfo): androidx.compose.ui.platform.ValueElementSequence {
        sequence.set(name, flag)
        return info.properties
    }

    /**
     * States 1 to 5 have names, and any other value yields the text "null", not a null reference.
     */
    fun camStateToString(state: Int): String = when (state) {
        1 -> "PENDING_OPEN"
        2 -> "OPENING"
        3 -> "OPEN"
        4 -> "CLOSING"
        5 -> "CLOSED"
        else -> "null"
    }

    fun relativeLineHorizontalClose(builder: androidx.compose.ui.graphics.vector.PathBuilder, a: Float, b: Float, c: Float) {
        builder.apply {
            lineToRelative(a, b)
            horizontalLineToRelative(c)
            close()
        }
    }

    fun horizontalLineRelativeClose(builder: androidx.compose.ui.graphics.vector.PathBuilder, a: Float, b: Float, c: Float, d: Float) {
        builder.apply {
            horizontalLineToRelative(a)
            lineToRelative(b, c)
            horizontalLineTo(d)
            close()
        }
    }

    /**
     * The one-size constructor gives all four corners the same radius, converted from p by
     * DpConverter.toDp.
     */
    fun roundedCornerShape(p: Int): RoundedCornerShape = RoundedCornerShape(DpConverter.toDp(p))

    fun verticalHorizontalRelative(builder: androidx.compose.ui.graphics.vector.PathBuilder, a: Float, b: Float, c: Float) {
        builder.apply {
            verticalLineTo(a)
            horizontalLineToRelative(b)
            verticalLineTo(c)
        }
    }

    /**
     * Appends in argument order to the caller's builder and returns nothing.
     */
    fun appendFour(builder: StringBuilder, a: String, b: String, c: String, d: String) {
        builder.append(a)
        builder.append(b)
        builder.append(c)
        builder.append(d)
    }

    /**
     * Unknown states also yield the string "null" rather than throwing.
     */
    fun initStateName(state: Int): String = when (state) {
        1 -> "UNINITIALIZED"
        2 -> "RELEASED"
        3 -> "INITIALIZED"
        4 -> "GET_SURFACE"
        5 -> "RELEASING"
        6 -> "CLOSED"
        7 -> "OPENING"
        8 -> "OPENED"
        else -> "null"
    }

    fun horizontalLineStepClose(builder: androidx.compose.ui.graphics.vector.PathBuilder, a: Float, b: Float, c: Float, d: Float) {
        builder.apply {
            horizontalLineToRelative(a)
            lineTo(b, c)
            horizontalLineToRelative(d)
            close()
        }
    }

    fun alternatingLinePath(builder: androidx.compose.ui.graphics.vector.PathBuilder, a: Float, b: Float, c: Float, d: Float) {
        builder.apply {
            horizontalLineTo(a)
            verticalLineToRelative(b)
            horizontalLineTo(c)
            verticalLineTo(d)
        }
    }

    /**
     * Builds a new path that starts at (a, b), moves c along x and d along y relative to that
     * point, then goes to the absolute x e. Close adds the last edge, so (0, 0, 10, 5, 0) gives a
     * 10 by 5 rectangle.
     */
    fun horizontalVerticalNodes(a: Float, b: Float, c: Float, d: Float, e: Float): List<PathNode> {
        val builder = androidx.compose.ui.graphics.vector.PathBuilder().apply {
            moveTo(a, b)
            horizontalLineToRelative(c)
            verticalLineToRelative(d)
            horizontalLineTo(e)
            close()
        }
        return builder.nodes
    }

    /**
     * Returns a builder whose subpath already starts at (x, y), ready for the segment helpers.
     */
    fun moveToPath(x: Float, y: Float): androidx.compose.ui.graphics.vector.PathBuilder {
        return androidx.compose.ui.graphics.vector.PathBuilder().apply { moveTo(x, y) }
    }

    fun logWarning(prefix: String, message: String, tag: String) {
        Log.w(tag, StringBuilder(prefix).append(message).toString())
    }

    fun lineHorizontalNodes(builder: androidx.compose.ui.graphics.vector.PathBuilder, a: Float, b: Float, c: Float): List<PathNode> {
        builder.apply {
            lineTo(a, b)
            horizontalLineToRelative(c)
            close()
        }
        return builder.nodes
    }

    /**
     * Absolute verticalLineTo makes c a y coordinate, while a and b are offsets from the current
     * point.
     */
    fun relativeLineVerticalEnd(builder: androidx.compose.ui.graphics.vector.PathBuilder, a: Float, b: Float, c: Float) {
        builder.apply {
            lineToRelative(a, b)
            verticalLineTo(c)
            close()
        }
    }
}
