/*
 * Offers small helpers that append fixed runs of line commands to a Compose PathBuilder. They mix
 * absolute calls, which take coordinates, with relative ones, which take offsets from the current
 * point. Some start a new builder at a moveTo point and return it for more commands; others end
 * with close and return the builder's node list. The file also names numeric camera states, runs
 * ktor HTTP statements and joins strings and numbers with StringBuilder.
 */
package unnamed

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.Dp
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import kotlin.jvm.internal.InlineMarker

fun PathBuilder.horizontalVerticalRelativeSteps(horizontalStartX: Float, secondLegDeltaY: Float, thirdLegDeltaX: Float, fourthLegDeltaY: Float) {
    // Only the first leg is absolute: from (2, 3), arguments (10, 4, -5, 2) pass through (10, 3),
    // (10, 7) and (5, 7), ending at (5, 9).
    this.horizontalLineTo(horizontalStartX).verticalLineToRelative(secondLegDeltaY).horizontalLineToRelative(thirdLegDeltaX).verticalLineToRelative(fourthLegDeltaY)
}

fun PathBuilder.verticalHorizontalRelativeSteps(verticalStartY: Float, secondLegDeltaX: Float, thirdLegDeltaY: Float, fourthLegDeltaX: Float) {
    // Mirror of the previous helper: from (2, 3), arguments (8, 4, -2, 1) visit (2, 8), (6, 8) and
    // (6, 6), ending at (7, 6).
    this.verticalLineTo(verticalStartY).horizontalLineToRelative(secondLegDeltaX).verticalLineToRelative(thirdLegDeltaY).horizontalLineToRelative(fourthLegDeltaX)
}

fun PathBuilder.relativeVerticalHorizontalSteps(verticalDeltaY: Float, firstDeltaX: Float, secondDeltaY: Float, horizontalEndX: Float) {
    // Only the last leg is absolute, so the end x is horizontalEndX whatever firstDx was: from (0,
    // 0), arguments (3, 2, 1, 9) end at (9, 4).
    this.verticalLineToRelative(verticalDeltaY).horizontalLineToRelative(firstDeltaX).verticalLineToRelative(secondDeltaY).horizontalLineTo(horizontalEndX)
}

/**
 * Only codes 1 through 11 have names. Any other value throws NullPointerException, so callers must
 * stay in that range or use cameraStateNameOrNull.
 */
fun cameraStateName(state: Int): String = when (state) {
    1 -> "RELEASED"
    2 -> "RELEASING"
    3 -> "INITIALIZED"
    4 -> "PENDING_OPEN"
    5 -> "OPENING_WITH_ERROR"
    6 -> "CLOSING"
    7 -> "REOPENING_QUIRK"
    8 -> "REOPENING"
    9 -> "OPENING"
    10 -> "OPENED"
    11 -> "CONFIGURED"
    else -> throw NullPointerException()
}

/**
 * For unknown codes this returns the four-letter text "null", not a null reference, so the return
 * type stays a non-null String.
 */
fun cameraStateNameOrNull(state: Int): String = when (state) {
    1 -> "RELEASED"
    2 -> "RELEASING"
    3 -> "INITIALIZED"
    4 -> "PENDING_OPEN"
    5 -> "OPENING_WITH_ERROR"
    6 -> "CLOSING"
    7 -> "REOPENING_QUIRK"
    8 -> "REOPENING"
    9 -> "OPENING"
    10 -> "OPENED"
    11 -> "CONFIGURED"
    else -> "null"
}

fun createVerticalHorizontalPath(
    moveToX: Float,
    moveToY: Float,
    verticalDy: Float,
    horizontalDx: Float
): PathBuilder {
    // The returned builder starts at (moveToX, moveToY). From (1, 1) with verticalDy 4 and
    // horizontalDx 2 it ends at (3, 5), and the caller may keep adding commands.
    val pathBuilder = PathBuilder()
    pathBuilder.moveTo(moveToX, moveToY)
    pathBuilder.verticalLineToRelative(verticalDy)
    pathBuilder.horizontalLineToRelative(horizontalDx)
    return pathBuilder
}

fun createVerticalHorizontalVerticalPath(
    moveToX: Float,
    moveToY: Float,
    firstVerticalY: Float,
    horizontalDx: Float,
    secondVerticalY: Float
): PathBuilder {
    val pathBuilder = PathBuilder()
    pathBuilder.moveTo(moveToX, moveToY)
    // Both vertical legs are absolute, so from (1, 1) with arguments (5, 3, 0) the path goes to
    // (1, 5), then (4, 5), and back up to (4, 0).
    pathBuilder.verticalLineTo(firstVerticalY)
    pathBuilder.horizontalLineToRelative(horizontalDx)
    pathBuilder.verticalLineTo(secondVerticalY)
    return pathBuilder
}

suspend fun HttpClient.executeStatement(requestBuilder: HttpRequestBuilder): HttpResponse {
    // A new HttpStatement is built around this client on every call, and the response is returned
    // once execute completes.
    return HttpStatement(requestBuilder, this).execute()
}

suspend fun executeStatementWithMarkers(
    requestBuilder: HttpRequestBuilder,
    client: HttpClient,
    marker1: Int,
    marker2: Int
): HttpResponse {
    // Same request flow as executeStatement, but the client is passed as an argument rather than
    // as the receiver.
    val httpStatement = HttpStatement(requestBuilder, client)
    // no-op markers around the inlined call
    InlineMarker.mark(marker1)
    val response = httpStatement.execute()
    InlineMarker.mark(marker2)
    return response
}

fun concatWithInt(intValue: Int, prefix: String, suffix: String): String {
    // Example: (5, "w=", "px") yields "w=5px", with the number written in decimal between the two
    // strings.
    val builder = StringBuilder(prefix)
    builder.append(intValue)
    builder.append(suffix)
    return builder.toString()
}

fun concatFour(first: String, second: String, third: String, fourth: String): String {
    return StringBuilder(first)
        .append(second)
        .append(third)
        .append(fourth)
        .toString()
}

fun appendCharToBuilder(builder: StringBuilder, append1: String, append2: Char): String {
    // Mutates the caller's builder, so the returned text includes whatever it already held: a
    // builder holding "x" with ("ab", 'c') returns "xabc" and keeps that content.
    builder.append(append1)
    builder.append(append2)
    return builder.toString()
}

/**
 * Returns the builder rather than a String so callers can keep appending; ("size ", 3, 4, "x",
 * "!") gives a builder holding "size 3x4!".
 */
fun buildIntPairString(
    firstText: String,
    firstNumber: Int,
    secondNumber: Int,
    separator: String,
    suffix: String
): StringBuilder = StringBuilder(firstText)
    .append(firstNumber)
    .append(separator)
    .append(secondNumber)
    .append(suffix)

fun buildFiveStrings(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder {
    return StringBuilder(first)
        .append(second)
        .append(third)
        .append(fourth)
        .append(fifth)
}

/**
 * The returned nodes cover every command added to the builder so far, not just the vertical line
 * and close.
 */
fun closedVerticalPathNodes(pathBuilder: PathBuilder, verticalY: Float): List<PathNode> {
    pathBuilder.verticalLineTo(verticalY)
    pathBuilder.close()
    return pathBuilder.nodes
}

fun closedLineToRelativeNodes(pathBuilder: PathBuilder, lineDx: Float, lineDy: Float): List<PathNode> {
    pathBuilder.lineToRelative(lineDx, lineDy)
    pathBuilder.close()
    return pathBuilder.nodes
}

fun closedVerticalLineToRelativeNodes(pathBuilder: PathBuilder, verticalDy: Float, firstDx: Float, firstDy: Float): List<PathNode> {
    pathBuilder.verticalLineToRelative(verticalDy)
    pathBuilder.lineToRelative(firstDx, firstDy)
    pathBuilder.close()
    return pathBuilder.nodes
}

fun closedHorizontalVerticalNodes(pathBuilder: PathBuilder, verticalY: Float, horizontalDx: Float, verticalDy: Float, horizontalEndX: Float): List<PathNode> {
    pathBuilder.verticalLineTo(verticalY)
    pathBuilder.horizontalLineToRelative(horizontalDx)
    pathBuilder.verticalLineToRelative(verticalDy)
    pathBuilder.horizontalLineTo(horizontalEndX)
    pathBuilder.close()
    return pathBuilder.nodes
}

fun appendDp(floatValue: Float, builder: StringBuilder, unit: String) {
    builder.append(Dp(floatValue).toString())
    builder.append(unit)
}

fun addHorizontalVerticalHorizontalSegments(pathBuilder: PathBuilder, horizontalStartX: Float, middleY: Float, horizontalEndX: Float) {
    // All three legs are absolute: from (0, 0), arguments (4, 6, 1) visit (4, 0) and (4, 6),
    // ending at (1, 6).
    pathBuilder.horizontalLineTo(horizontalStartX).verticalLineTo(middleY).horizontalLineTo(horizontalEndX)
}

fun lineRelativeCloseMove(pathBuilder: PathBuilder, lineDx: Float, lineDy: Float, moveToX: Float, moveToY: Float) {
    // close ends the subpath and moveTo then starts a new one, so the next command draws from
    // (moveToX, moveToY).
    pathBuilder.lineToRelative(lineDx, lineDy).close().moveTo(moveToX, moveToY)
}

fun createHorizontalLinePath(moveToX: Float, moveToY: Float, horizontalEndX: Float, lineToX: Float, lineToY: Float): PathBuilder {
    val pathBuilder = PathBuilder()
    pathBuilder.moveTo(moveToX, moveToY)
    pathBuilder.horizontalLineTo(horizontalEndX)
    pathBuilder.lineTo(lineToX, lineToY)
    return pathBuilder
}

fun closedRelativeVerticalHorizontalNodes(pathBuilder: PathBuilder, verticalDy: Float, horizontalDx: Float, secondVerticalDy: Float, horizontalEndX: Float): List<PathNode> {
    pathBuilder.verticalLineToRelative(verticalDy)
    pathBuilder.horizontalLineToRelative(horizontalDx)
    pathBuilder.verticalLineToRelative(secondVerticalDy)
    pathBuilder.horizontalLineTo(horizontalEndX)
    pathBuilder.close()
    return pathBuilder.nodes
}

/**
 * close adds the edge from the point after the horizontal leg back to the start of the current
 * subpath.
 */
fun closedLineHorizontalSegment(pathBuilder: PathBuilder, lineToX: Float, lineToY: Float, horizontalDx: Float) {
    pathBuilder.lineTo(lineToX, lineToY)
    pathBuilder.horizontalLineToRelative(horizontalDx)
    pathBuilder.close()
}

fun closedRelativeLinePair(pathBuilder: PathBuilder, firstDx: Float, firstDy: Float, secondDx: Float, secondDy: Float) {
    // The two offsets plus close form a triangle with the current point: from (0, 0), arguments
    // (4, 0, 0, 3) outline (0, 0), (4, 0) and (4, 3).
    pathBuilder.lineToRelative(firstDx, firstDy)
    pathBuilder.lineToRelative(secondDx, secondDy)
    pathBuilder.close()
}

fun lineVerticalHorizontalSegments(pathBuilder: PathBuilder, lineToX: Float, lineToY: Float, verticalLineY: Float, finalX: Float) {
    pathBuilder.lineTo(lineToX, lineToY)
    pathBuilder.verticalLineTo(verticalLineY)
    pathBuilder.horizontalLineTo(finalX)
}

/**
 * Builds a sequence:
 * horizontalLineToRelative(firstDx)
 * lineToRelative(secondDx, secondDy)
 * verticalLineToRelative(thirdDy)
 */
fun horizontalLineVerticalRelativeSegments(
    pathBuilder: PathBuilder,
    firstDx: Float,
    secondDx: Float,
    secondDy: Float,
    thirdDy: Float
) {
    pathBuilder.horizontalLineToRelative(firstDx)
    pathBuilder.lineToRelative(secondDx, secondDy)
    pathBuilder.verticalLineToRelative(thirdDy)
}

/**
 * Builds a sequence:
 * horizontalLineToRelative(firstDx)
 * lineTo(secondX, secondY)
 * verticalLineTo(thirdY)
 */
fun horizontalLineAbsoluteVertical(
    pathBuilder: PathBuilder,
    firstDx: Float,
    secondX: Float,
    secondY: Float,
    thirdY: Float
) {
    pathBuilder.horizontalLineToRelative(firstDx)
    pathBuilder.lineTo(secondX, secondY)
    // verticalLineTo keeps the x set by lineTo, so the path ends at (secondX, thirdY) regardless
    // of firstDx.
    pathBuilder.verticalLineTo(thirdY)
}

/**
 * Builds a sequence:
 * lineTo(firstX, firstY)
 * verticalLineTo(secondY)
 * horizontalLineToRelative(thirdDx)
 */
fun lineVerticalRelativeHorizontal(
    pathBuilder: PathBuilder,
    firstX: Float,
    firstY: Float,
    secondY: Float,
    thirdDx: Float
) {
    pathBuilder.lineTo(firstX, firstY)
    // From (0, 0), arguments (2, 2, 7, 3) reach (2, 2), then (2, 7), ending at (5, 7).
    pathBuilder.verticalLineTo(secondY)
    pathBuilder.horizontalLineToRelative(thirdDx)
}

/**
 * Builds a sequence:
 * lineToRelative(firstDx, firstDy)
 * verticalLineTo(secondY)
 * horizontalLineToRelative(thirdDx)
 */
fun relativeLineVerticalHorizontal(
    pathBuilder: PathBuilder,
    firstDx: Float,
    firstDy: Float,
    secondY: Float,
    thirdDx: Float
) {
    pathBuilder.lineToRelative(firstDx, firstDy)
    pathBuilder.verticalLineTo(secondY)
    pathBuilder.horizontalLineToRelative(thirdDx)
}

/**
 * Builds a sequence:
 * lineTo(firstX, firstY)
 * horizontalLineTo(secondX)
 * verticalLineTo(secondY)
 */
fun lineHorizontalVertical(
    pathBuilder: PathBuilder,
    firstX: Float,
    firstY: Float,
    secondX: Float,
    secondY: Float
) {
    pathBuilder.lineTo(firstX, firstY)
    pathBuilder.horizontalLineTo(secondX)
    // The last two legs form a right angle ending at (secondX, secondY).
    pathBuilder.verticalLineTo(secondY)
}
