/*
 * Draws a circular progress indicator: a white disc, then a full light-gray ring on its edge, then
 * a colored arc on top, all with one stroke width. The instance is a DrawScope lambda, so it is
 * passed wherever Compose expects a draw block. Because progress is read inside that block, the
 * drawing is redone when that state changes.
 */
package unnamed

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class ProgressRingDrawer(
    val sizeDp: Int,
    val progressFraction: Float,

    val centered: Boolean,

    val progressColor: Color,

    val progress: MutableFloatState
) : (DrawScope) -> Unit{
    override fun invoke(drawScope: DrawScope) {
        // Stroke width in pixels, converted from sizeDp using the scope's density.
        val stroke = with(drawScope) { sizeDp.dp.toPx() }

        val canvasSize = drawScope.size.minDimension
        val diameter = canvasSize * progressFraction

        val center = Offset(drawScope.size.width / 2f, drawScope.size.height / 2f)
        // With a 200 px canvas and a fraction of 0.5 the diameter is 100, which gives a radius of
        // 100 when centered and 50 otherwise.
        val radius = if (centered) diameter else diameter / 2

        drawScope.drawCircle(Color.White, radius, center)

        // Background ring
        drawScope.drawArc(
            color = Color.LightGray,
            startAngle = 0f,
            sweepAngle = 360f,
            useCenter = false,
            topLeft = center - Offset(radius, radius),
            size = Size(radius * 2, radius * 2),
            style = Stroke(width = stroke, cap = StrokeCap.Round)
        )

        // Progress arc
        drawScope.drawArc(
            color = progressColor,
            startAngle = -90f,
            sweepAngle = progress.floatValue,
            useCenter = false,
            topLeft = center - Offset(radius, radius),
            size = Size(radius * 2, radius * 2),
            style = Stroke(width = stroke, cap = StrokeCap.Round)
        )

    }

}
