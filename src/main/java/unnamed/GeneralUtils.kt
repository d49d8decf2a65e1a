/*
 * Collects small standalone helpers: lookups that turn integer state codes into names,
 * hash-combining steps, StringBuilder appenders, element-at-index mappers for strings and unsigned
 * arrays, and PathBuilder helpers. Each path helper adds a short fixed run of move, line and close
 * commands. None of these helpers keeps state of its own. The path and sink helpers change the
 * builder, sink or list passed in, so the order of calls decides the final shape.
 */
package unnamed

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Intrinsics

/**
 * Codes 1 to 5 map to names. Any other code, 0 included, returns the four-letter text "null", not
 * a null reference.
 */
fun playbackStateName(state: Int): String =
    when (state) {
        1 -> "NOT_INITIALIZED"
        2 -> "INITIALIZING"
        3 -> "PENDING_RELEASE"
        4 -> "READY"
        5 -> "RELEASED"
        else -> "null"
    }

/**
 * Uses the same scheme for codes 1 to 3; every other code returns the text "null".
 */
fun streamingStateName(state: Int): String =
    when (state) {
        1 -> "ACTIVE_STREAMING"
        2 -> "ACTIVE_NON_STREAMING"
        3 -> "INACTIVE"
        else -> "null"
    }

fun combineStringHash(
    seed: Int,
    multiplier: Int,
    value: String,
): Int {
    // Example: seed 1, multiplier 31 and "a" (hash 97) give (1 + 97) * 31 = 3038. Large values
    // wrap around silently on Int overflow.
    return (seed + value.hashCode()) * multiplier
}

fun combineBooleanHash(
    seed: Int,
    multiplier: Int,
    value: Boolean,
): Int {
    // Boolean.hashCode is 1231 for true and 1237 for false. So seed 0 with multiplier 31 gives
    // 38161 for true and 38347 for false.
    return (seed + value.hashCode()) * multiplier
}

// Checks both parameters for null under the given names and returns the sequence length.
fun CharSequence?.countChars(
    sequenceName: String,
    predicate: Function1<*, *>?,
    predicateName: String,
): Int {
    Intrinsics.checkNotNullParameter(this, sequenceName)
    Intrinsics.checkNotNullParameter(predicate, predicateName)
    return this!!.length
}

fun addCurvePoint(
    axisX: AxisX,
    axisY: AxisY,
    tempPoints: PathNodeSink,
    nodeList: ArrayList<PathNodeSink>,
    finalNodes: PathNodeSink,
): PathNodeSink {
    // The point built from the two axes goes into tempPoints. Then finalNodes is appended to
    // nodeList and a fresh empty sink is returned, so the caller gets a new sink to fill next.
    val axisXVal = createAxisPoint(axisX, axisY)
    tempPoints.add(axisXVal)
    nodeList.add(finalNodes)
    return PathNodeSink()
}

fun addNodeToList(
    nodeList: ArrayList<PathNodeSink>,
    finalNodes: PathNodeSink,
): PathNodeSink {
    // Appends the current sink and hands back an empty one. The caller must switch to the returned
    // sink, or later additions go into the one already stored in the list.
    nodeList.add(finalNodes)
    return PathNodeSink()
}

fun createMoveLinePath(
    x: Float,
    y: Float,
    currentPosition: Float,
    previousPosition: Float,
    parsedForms: Float,
): PathBuilder {
    // Example: (0, 0), then a line to (currentPosition, previousPosition), then a vertical line to
    // y = parsedForms at that same x.
    val apply =
        PathBuilder().apply {
            moveTo(x = x, y = y)
            lineTo(x = currentPosition, y = previousPosition)
            verticalLineTo(y = parsedForms)
        }
    return apply
}

/**
 * All five mappers read this[index] before calling transform. An index out of range throws
 * IndexOutOfBoundsException, and transform never runs.
 */
fun CharSequence.mapCharAt(index: Int, transform: (Char) -> Any?): Any? = transform(this[index])

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.mapUByteAt(index: Int, transform: (UByte) -> Any?): Any? = transform(this[index])

@OptIn(ExperimentalUnsignedTypes::class)
fun UIntArray.mapUIntAt(index: Int, transform: (UInt) -> Any?): Any? = transform(this[index])

@OptIn(ExperimentalUnsignedTypes::class)
fun ULongArray.mapULongAt(index: Int, transform: (ULong) -> Any?): Any? = transform(this[index])

@OptIn(ExperimentalUnsignedTypes::class)
fun UShortArray.mapUShortAt(index: Int, transform: (UShort) -> Any?): Any? = transform(this[index])

fun joinIntPair(
    first: Int,
    second: Int,
    prefix: String,
    separator: String,
): String {
    // Example: (3, 4, "(", ",") gives "(3,4". The prefix goes only in front, and nothing is added
    // after the second number.
    return StringBuilder(prefix).append(first).append(separator).append(second).toString()
}

fun appendLabeledInt(
    value: Int,
    label: String,
    builder: StringBuilder,
): String {
    // The builder passed in is changed, and the returned text includes anything it already held
    // before the label.
    builder.append(label)
    builder.append(value)
    return builder.toString()
}

fun appendBooleanAndChar(
    builder: StringBuilder,
    flag: Boolean,
    suffix: Char,
): String {
    // The flag is written as "true" or "false", followed by the single char. The result is the
    // builder's whole contents.
    builder.append(flag)
    builder.append(suffix)
    return builder.toString()
}

fun PathBuilder.closeWithLineNodes(
    dx: Float,
    lineDx: Float,
    lineDy: Float,
): List<PathNode> {
    // The returned nodes is the builder's whole node list, not only the three commands added here.
    horizontalLineToRelative(dx)
    lineToRelative(lineDx, lineDy)
    close()
    return nodes
}

fun addTwoPoints(
    firstX: AxisX,
    firstY: AxisY,
    tempPoints: PathNodeSink,
    secondX: AxisX,
    secondY: AxisY,
) {
    // The first point is always added before the second, so the order in tempPoints follows the
    // order of the arguments.
    tempPoints.add(createAxisPoint(firstX, firstY))
    tempPoints.add(createAxisPoint(secondX, secondY))
}

fun PathBuilder.closeWithBoxEdges(
    dx: Float,
    dy: Float,
    x: Float,
) {
    // The first two edges are relative to the current point. The third goes to an absolute x, and
    // close then joins back to the start of the subpath.
    horizontalLineToRelative(dx)
    verticalLineToRelative(dy)
    horizontalLineTo(x)
    close()
}

fun PathBuilder.moveThenVerticalHorizontal(
    x: Float,
    y: Float,
    targetY: Float,
    dx: Float,
) {
    moveTo(x, y)
    verticalLineTo(targetY)
    horizontalLineToRelative(dx)
}

/**
 * Closes the given resource: [AutoCloseable] instances are closed directly;
 * only a null argument reaches the remaining checks and ends in an [IllegalArgumentException].
 */
@Throws(Exception::class)
fun closeResource(closeable: AutoCloseable?) {
    if (closeable is AutoCloseable) {
        closeable.close()
        return
    }
    if (closeable is ExecutorService) {
        val service = closeable
        if (service !== ForkJoinPool.commonPool()) {
            var terminated = service.isTerminated
            if (!terminated) {
                service.shutdown()
                var interrupted = false
                while (!terminated) {
                    try {
                        terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                    } catch (e: InterruptedException) {
                        if (!interrupted) {
                            service.shutdownNow()
                            interrupted = true
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }
        return
    }
    if (closeable is TypedArray) {
        closeable.recycle()
        return
    }
    if (closeable is MediaMetadataRetriever) {
        closeable.release()
        return
    }
    if (closeable !is MediaDrm) {
        throw IllegalArgumentException()
    }
    closeable.release()
}

/**
 * Any non-null argument throws ClassCastException; only null returns normally.
 */
fun throwIfNotNull(value: Any?) {
    if (value != null) {
        throw ClassCastException()
    }
}

fun createMoveVerticalPath(
    x: Float,
    y: Float,
    dy: Float,
    dx: Float,
    targetY: Float,
): PathBuilder {
    // Example: (0, 0) with dy 5, dx 3 and targetY 10 goes to (0, 5), then (3, 5), then (3, 10).
    val builder = PathBuilder()
    builder.moveTo(x, y)
    builder.verticalLineToRelative(dy)
    builder.horizontalLineToRelative(dx)
    builder.verticalLineTo(targetY)
    return builder
}

fun PathBuilder.relativeLineThenEdges(
    dx: Float,
    dy: Float,
    x: Float,
    y: Float,
) {
    // Example: from (1, 1), a dx of 2 and dy of 2 reach (3, 3). The next two commands then set x
    // and y absolutely, so the end point is exactly (x, y).
    lineToRelative(dx, dy)
    horizontalLineTo(x)
    verticalLineTo(y)
}

fun PathBuilder.lineThenEdgesClose(
    x: Float,
    y: Float,
    dy: Float,
    dx: Float,
) {
    // The two relative edges are measured from (x, y), the end of the line just drawn, and close
    // returns to the start of the subpath.
    lineTo(x, y)
    verticalLineToRelative(dy)
    horizontalLineToRelative(dx)
    close()
}

fun PathBuilder.closeAndStartVerticalLine(
    dy: Float,
    x: Float,
    y: Float,
    nextDy: Float,
) {
    // close ends the current subpath and moveTo starts a new one. Example: moveTo(2, 2) with
    // nextDy 4 ends at (2, 6), because the relative line is measured from the new point.
    verticalLineToRelative(dy)
    close()
    moveTo(x, y)
    verticalLineToRelative(nextDy)
}

fun PathBuilder.closeAndStartHorizontalLine(
    dx: Float,
    x: Float,
    y: Float,
    nextDx: Float,
) {
    // Works the same way horizontally: with x 2, y 2 and nextDx 4, the new subpath ends at (6, 2).
    horizontalLineToRelative(dx)
    close()
    moveTo(x, y)
    horizontalLineToRelative(nextDx)
}

fun PathBuilder.closeAndStartAbsoluteHorizontalLine(
    targetX: Float,
    x: Float,
    y: Float,
    nextTargetX: Float,
) {
    // Both horizontal lines go to absolute x values, so the new subpath ends at (nextTargetX, y)
    // no matter what came before.
    horizontalLineTo(targetX)
    close()
    moveTo(x, y)
    horizontalLineTo(nextTargetX)
}
