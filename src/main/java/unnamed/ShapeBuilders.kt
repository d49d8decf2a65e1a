/*
 * Extension helpers chain fixed sequences of Compose path commands. Some append to an existing
 * PathBuilder, some return its node list, and some create a fresh builder starting with moveTo.
 * Relative steps offset from the current point, while absolute steps set one coordinate outright.
 * The file also holds small helpers for string concatenation, hash combining, inspector values and
 * composer groups.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import androidx.compose.ui.unit.Dp
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags

// Path step helpers: "Rel" steps are relative, "H"/"V" are horizontal/vertical lines
fun PathBuilder.lineRelHLineVRel(i: Float, ii: Float, o: Float, p: Float) {
    lineToRelative(i, ii)
    horizontalLineTo(o)
    verticalLineToRelative(p)
}

/**
 * For example, (1,1,5,8) moves to (1,1), draws across to (6,1), then draws to absolute y 8, ending
 * at (6,8).
 */
fun PathBuilder.moveHRelVLine(
    x: Float,
    y: Float,
    horizontalToX: Float,
    verticalToY: Float,
) {
    moveTo(x, y)
    horizontalLineToRelative(horizontalToX)
    verticalLineTo(verticalToY)
}
fun PathBuilder.lineVLineHLineClose(x: Float, y: Float, k: Float, m: Float) {
    lineTo(x, y)
    verticalLineTo(k)
    horizontalLineTo(m)
    close()
}
/**
 * Combines one hash step, and Int overflow wraps silently; for example, with result 0, hash 7 and
 * coefficient 31 the step gives 217.
 */
internal fun Dp.getHashCode(
    result: Int,
    coefficient: Int,
): Int {
    return (result + this.hashCode()) * coefficient
}

/**
 * An Int's hashCode is its own value, so 5.getHashCodes(2, 31) gives (2+5)*31 = 217.
 */
internal fun Int.getHashCodes(
    result: Int,
    coefficient: Int,
): Int {
    return (result + this.hashCode()) * coefficient
}
/**
 * For example, (0,0,3,4,10) ends the open subpath at (10,4).
 */
fun pathMoveLineRelHLine(
    x: Float,
    y: Float,
    dx: Float,
    dy: Float,
    toX: Float,
): PathBuilder {
    val builder = PathBuilder()
    builder.moveTo(x, y)
    builder.lineToRelative(dx, dy)
    builder.horizontalLineTo(toX)
    return builder
}

/**
 * Returns computeLazy's properties, not this receiver.
 */
fun ValueElementSequence.setDp(
    key: String,
    value: Dp,
    computeLazy: InspectorInfo,
): ValueElementSequence {
    set(key, value)
    return computeLazy.properties
}
/**
 * Must be called inside an open replace group; it returns Composer.Empty when the new group holds
 * no remembered value.
 */
fun Composer.replaceGroupRemembered(
    key: Int,
) :Any?{
    endReplaceGroup()
    startReplaceGroup(key)
    val remembered = rememberedValue()
    return remembered
}

/**
 * For example, 5.getBuilders("id=") gives "id=5".
 */
fun Int.getBuilders(left: String): String =
        StringBuilder(left)
            .append(this)
            .toString()
/**
 * Appends to the caller's builder, so that builder keeps the text; for example, "w=" becomes
 * "w=3px".
 */
fun Int.appending(
    query: String,
    builder: StringBuilder,
): String {
    builder.append(this)
    builder.append(query)
    return builder.toString()
}
internal fun Long.getBuilder(
    stringBuilder: String,
    builder: StringBuilder,
): String {
    builder.append(this)
    builder.append(stringBuilder)
    return builder.toString()
}
fun String.builder(
    format: String,
    left: String,
): String =
    StringBuilder(this)
        .append(format)
        .append(left)
        .toString()
fun StringBuilder.type(
    value: String,
    value2: String,
) :String{
    append(value)
    append(value2)
    return toString()
}
/**
 * Returns the builder unconverted; for example, 7.builder("[", "]") holds "[7]".
 */
fun Int.builder(
    identifier: String,
    storeExtras: String,
): StringBuilder =
    StringBuilder(identifier)
        .append(this)
        .append(storeExtras)

fun String.appendString(
    format: String,
): StringBuilder =
    StringBuilder().append(this).append(format)
fun PathBuilder.execute(
    i: Float,
    ii: Float,
): List<PathNode> {
    lineTo(i, ii)
    close()
    return nodes
}

/**
 * For example, from (0,0) the arguments (4,2,-4,0) visit (4,0), (4,2), (0,2) and (0,0), then
 * close.
 */
fun PathBuilder.hRelVRelHRelVLineClose(
    horizontalToX: Float,
    verticalToY: Float,
    horizontalToo: Float,
    y: Float,
): List<PathNode> {
    horizontalLineToRelative(horizontalToX)
    verticalLineToRelative(verticalToY)
    horizontalLineToRelative(horizontalToo)
    verticalLineTo(y)
    close()
    return this.nodes
}
fun PathBuilder.lineRelHLineClose(
    i: Float, iv: Float, la: Float,
) {
    lineToRelative(i, iv)
    horizontalLineTo(la)
    close()
}
fun PathBuilder.vRelHRelLineRel(x: Float, f: Float, g: Float, h: Float) {
    verticalLineToRelative(x)
    horizontalLineToRelative(f)
    lineToRelative(g, h)
}
// Throws a NullPointerException naming the given expression when the flag value is missing
fun Flags.BooleanFlagField.getCustom(
    i: Int,
    customs: String,
): Boolean =
    get(i) ?: throw NullPointerException("$customs must not be null")
/**
 * For example, (0,0,5,3,9) moves to (0,0), goes down to (0,5), then draws a line to (3,9).
 */
fun pathMoveVRelLine(
    x: Float, f: Float, f1: Float, f2: Float,
    y: Float
) :PathBuilder{
    val builder = PathBuilder()
    builder.moveTo(x, f)
    builder.verticalLineToRelative(f1)
    builder.lineTo(f2, y)
    return builder
}

fun PathBuilder.hRelVRelHLineVLineClose(
    i: Float,
    ii: Float,
    o: Float,
    p: Float,
) :List<PathNode>{
    horizontalLineToRelative(i)
    verticalLineToRelative(ii)
    horizontalLineTo(o)
    verticalLineTo(p)
    close()
    return nodes
}

fun PathBuilder.hRelVRelHRelClose(i: Float, c: Float, a: Float) {
    horizontalLineToRelative(i)
    verticalLineToRelative(c)
    horizontalLineToRelative(a)
    close()
}
fun PathBuilder.operation(
    a: Float, b: Float, c: Float, d: Float,
) {
    horizontalLineToRelative(a)
    verticalLineToRelative(b)
    horizontalLineToRelative(c)
    verticalLineToRelative(d)
    close()
}

fun pathMoveVLineHLineVRel(
    x: Float, y: Float, y1: Float,
    y2: Float,
    z: Float,
) :PathBuilder{
    val builder = PathBuilder()
    builder.moveTo(x, y)
    builder.verticalLineTo(y1)
    builder.horizontalLineTo(y2)
    builder.verticalLineToRelative(z)
    return builder
}

fun PathBuilder.lineVRelHRelClose(
    x: Float, y: Float, y1: Float,
    x1: Float,
) :List<PathNode>{
    lineTo(x, y)
    verticalLineToRelative(y1)
    horizontalLineToRelative(x1)
    close()
    return nodes
}
/**
 * Closing first and then moving starts a new subpath at (y1, y2).
 */
fun PathBuilder.hRelCloseMove(x: Float, y1: Float, y2: Float) {
    horizontalLineToRelative(x)
    close()
    moveTo(y1, y2)
}
fun PathBuilder.init(
    x: Float,
    x1: Float,
    y: Float,
    y1: Float,
) {
    horizontalLineToRelative(x)
    verticalLineToRelative(x1)
    lineTo(y, y1)
    close()
}
/**
 * This overload differs from the two-argument execute by returning nothing, and its final line is
 * relative rather than absolute.
 */
fun PathBuilder.execute(
    i: Float,
    ii: Float,
    o: Float,
    p: Float,
) {
    horizontalLineToRelative(i)
    verticalLineToRelative(ii)
    lineToRelative(o, p)
    close()
}
