/*
 * Holds small top-level helpers, most of which append a fixed run of PathBuilder commands so a
 * vector path takes only a few calls. The create functions start a fresh builder with moveTo and
 * return it for further appends. The append functions change the builder they are given and return
 * nothing. The build functions also close the path and return builder.nodes. Alongside sit a
 * state-code-to-name mapping, string concatenation, a Compose node updater step and a canvas
 * restore.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

/**
 * Mixes relative and absolute commands. From the current point (10, 10), dy=5 and dx=3 lead to
 * (10, 15) and then (13, 15). lineTo(x, y) is absolute, and close() returns to the start of the
 * current subpath.
 */
fun appendRelativeArrow(builder: PathBuilder, dy: Float, dx: Float, x: Float, y: Float) {
    builder.verticalLineToRelative(dy)
    builder.horizontalLineToRelative(dx)
    builder.lineTo(x, y)
    builder.close()
}

/**
 * Maps codes 1 to 9 to names; any other code, 0 included, yields the literal text "null", not a
 * null reference.
 */
fun stateName(state: Int): String = when (state) {
    1 -> "CONFIGURED"
    2 -> "STARTED"
    3 -> "PAUSED"
    4 -> "STOPPING"
    5 -> "PENDING_START"
    6 -> "PENDING_START_PAUSED"
    7 -> "PENDING_RELEASE"
    8 -> "ERROR"
    9 -> "RELEASED"
    else -> "null"
}

/**
 * Both x1 and dx are absolute x targets for horizontalLineTo; only dy is relative. Example: x=0,
 * y=0, x1=4, dy=2, dx=1 gives the points (4,0), (4,2) and (1,2).
 */
fun createStartPath(
    x: Float, y: Float,
    x1: Float, dy: Float,
    dx: Float,
): PathBuilder {
    val b = PathBuilder()
    b.moveTo(x, y)
    b.horizontalLineTo(x1)
    b.verticalLineToRelative(dy)
    b.horizontalLineTo(dx)
    return b
}

fun concatTwo(
    a: String,
    b: String,
): String =
    StringBuilder(a)
        .append(b)
        .toString()

fun concatThree(
    a: String,
    b: String,
    c: String,
): String = a + b + c

fun buildClosedHorizontalPath(
    builder: PathBuilder,
    dx0: Float,
    dy: Float,
    x: Float,
): List<PathNode> {
    builder.horizontalLineToRelative(dx0)
    builder.verticalLineToRelative(dy)
    builder.horizontalLineTo(x)
    builder.close()
    // nodes holds every command recorded in this builder so far, including any appended before
    // this call, not only the four added here.
    return builder.nodes
}

fun buildReflectivePath(
    builder: PathBuilder,
    dx1: Float,
    dy1: Float,
    dx2: Float,
    dy2: Float,
): List<PathNode> {
    // The first control point is the reflection of the previous curve's second control point. dx1,
    // dy1 give the second control point and dx2, dy2 the end point, both relative to the current
    // point.
    builder.reflectiveCurveToRelative(dx1, dy1, dx2, dy2)
    builder.close()
    return builder.nodes
}

/**
 * The measure policy is applied through composer and the resolved composition locals through
 * composer2. The returned composite-key-hash setter is left for the caller to apply.
 */
fun applyMeasurePolicy(
    companion: ComposeUiNode.Companion,
    composer: Composer,
    policy: MeasurePolicy,
    composer2: Composer,
    map: CompositionLocalMap,
): Function2<*, *, *> {
    Updater.set_impl_2(composer, policy, companion.setMeasurePolicy)
    Updater.set_impl_2(composer2, map, companion.setResolvedCompositionLocals)
    return companion.setCompositeKeyHash
}

/**
 * The restore must pair with an earlier save on this canvas; the packed size value is set
 * afterwards.
 */
fun restoreCanvasAndSetSize(ctx: DrawContext, size: Long) {
    ctx.canvas.restore()
    ctx.setSize_uvyYCjk(size)
}

fun appendHorizontalVerticalStep(
    builder: PathBuilder,
    dx0: Float,
    y: Float,
    x: Float,
) {
    builder.horizontalLineToRelative(dx0)
    builder.verticalLineTo(y)
    builder.horizontalLineTo(x)
}

fun appendHorizontalLineStep(
    builder: PathBuilder,
    x: Float,
    dx1: Float,
    dy1: Float,
    dx2: Float,
) {
    builder.horizontalLineTo(x)
    builder.lineToRelative(dx1, dy1)
    builder.horizontalLineToRelative(dx2)
}

fun createHorizontalLinePath(
    x: Float,
    y: Float,
    dx0: Float,
    dx1: Float,
    dy: Float,
): PathBuilder {
    val builder = PathBuilder()
    builder.moveTo(x, y)
    builder.horizontalLineToRelative(dx0)
    builder.lineToRelative(dx1, dy)
    return builder
}

fun appendVerticalStepsPath(
    builder: PathBuilder,
    y1: Float,
    x: Float,
    y2: Float,
) {
    builder.verticalLineTo(y1)
    builder.horizontalLineTo(x)
    builder.verticalLineTo(y2)
}

fun appendVerticalArcStep(
    builder: PathBuilder,
    dy: Float,
    x: Float,
    y: Float,
    dx: Float,
) {
    builder.verticalLineToRelative(dy)
    builder.lineTo(x, y)
    builder.horizontalLineToRelative(dx)
}

/**
 * Draws a final line to (x0, y0), closes that subpath, then starts a new one at (x, y) without
 * drawing a connecting line.
 */
fun appendClosedMove(
    builder: PathBuilder,
    x0: Float,
    y0: Float,
    x: Float,
    y: Float,
) {
    builder.lineTo(x0, y0)
    builder.close()
    builder.moveTo(x, y)
}

fun appendZigzagSegment(
    builder: PathBuilder,
    y1: Float,
    x1: Float,
    y2: Float,
    dx0: Float,
) {
    builder.verticalLineTo(y1)
    builder.horizontalLineTo(x1)
    builder.verticalLineTo(y2)
    builder.horizontalLineToRelative(dx0)
}

fun appendHorizontalArc(
    builder: PathBuilder,
    dx1: Float,
    x: Float,
    y: Float,
    dx2: Float,
) {
    builder.horizontalLineToRelative(dx1)
    builder.lineTo(x, y)
    builder.horizontalLineToRelative(dx2)
}

fun appendRectangleSegment(
    builder: PathBuilder,
    x: Float,
    y: Float,
    dx0: Float,
    y2: Float,
) {
    builder.horizontalLineTo(x)
    builder.verticalLineTo(y)
    builder.horizontalLineToRelative(dx0)
    builder.verticalLineTo(y2)
    builder.close()
}

/**
 * Example: x=0, y=0, x1=3, y1=4, dy=2 draws from (0,0) to (3,4), then down to (3,6).
 */
fun createVerticalLinePath(
    x: Float,
    y: Float,
    x1: Float,
    y1: Float,
    dy: Float,
): PathBuilder {
    val builder = PathBuilder()
    builder.moveTo(x, y)
    builder.lineTo(x1, y1)
    builder.verticalLineToRelative(dy)
    return builder
}

fun appendClosedVerticalCurve(
    builder: PathBuilder,
    dy: Float,
    dx: Float,
    dy2: Float,
) {
    builder.verticalLineToRelative(dy)
    builder.lineToRelative(dx, dy2)
    builder.close()
}

fun appendVerticalHorizontalCurve(
    builder: PathBuilder,
    y: Float,
    dx0: Float,
    dx1: Float,
    dy: Float,
) {
    builder.verticalLineTo(y)
    builder.horizontalLineToRelative(dx0)
    builder.lineToRelative(dx1, dy)
}

fun appendClosedHorizontalCurve(
    builder: PathBuilder,
    dx0: Float,
    dx1: Float,
    dy: Float,
) {
    builder.horizontalLineToRelative(dx0)
    builder.lineToRelative(dx1, dy)
    builder.close()
}

fun appendDiagonalStep(
    builder: PathBuilder,
    dx: Float,
    dy: Float,
    y: Float,
    x: Float,
) {
    builder.lineToRelative(dx, dy)
    builder.verticalLineTo(y)
    builder.horizontalLineTo(x)
}

fun appendClosedMoveVertical(
    builder: PathBuilder,
    y0: Float,
    x: Float,
    y: Float,
    y1: Float,
) {
    builder.verticalLineTo(y0)
    builder.close()
    builder.moveTo(x, y)
    builder.verticalLineTo(y1)
}

fun appendClosedCurveSegment(
    builder: PathBuilder,
    dy: Float,
    dx: Float,
    dy2: Float,
    y: Float,
) {
    builder.verticalLineToRelative(dy)
    builder.lineToRelative(dx, dy2)
    builder.verticalLineTo(y)
    builder.close()
}

/**
 * close() comes before moveTo, so the finished subpath is sealed and the lines that follow start a
 * separate one at (x, y).
 */
fun appendClosedMoveSegment(
    builder: PathBuilder,
    x: Float,
    y: Float,
    y2: Float,
    x2: Float,
) {
    builder.close()
    builder.moveTo(x, y)
    builder.verticalLineTo(y2)
    builder.horizontalLineTo(x2)
}

fun appendHorizontalVerticalLineTo(builder: PathBuilder, dy: Float, dx: Float, x: Float, y: Float) {
    builder.verticalLineToRelative(dy)
    builder.horizontalLineToRelative(dx)
    builder.lineTo(x, y)
}

fun appendClosedMoveRelative(
    builder: PathBuilder,
    x0: Float,
    y0: Float,
    dy: Float,
    dx: Float,
) {
    builder.close()
    builder.moveTo(x0, y0)
    builder.verticalLineToRelative(dy)
    builder.horizontalLineToRelative(dx)
}
