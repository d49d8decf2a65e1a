/*
 * Draws a ring that fills clockwise from the top over about durationSeconds, with text centred on
 * it. A LaunchedEffect writes the sweep angle into a remembered float state every 100 ms, and the
 * Canvas reads that state, so each write redraws the arc. The ring sits in a square that is 70% of
 * the available width.
 */
package org.garlefen.antiradar.ui.functions

import android.content.res.Configuration
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

@Composable
fun CircularProgressWithText(
    modifier: Modifier = Modifier,
    text: String = "",
    durationSeconds: Int = 5,
    color: Color = Color.Blue,
    strokeWidth: Int = 6,
    sizeFraction: Float = 0.35f
) {
    // Sweep angle in degrees, 0 to 360, kept across recompositions.
    val progress = remember { mutableFloatStateOf(0f) }
    val isPortrait =
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

    // Keyed on Unit, so the animation runs once per entry into composition and a later change of
    // durationSeconds does not restart it.
    LaunchedEffect(Unit) {
        // Advance the sweep every 100 ms so a full circle takes durationSeconds
        val step = 360f / (durationSeconds * 10)
        var angle = 0f
        // With a 7.2 degree step the last value written here is 345.6. The next step, 352.8, ends
        // the loop.
        while (angle < 350f) {
            progress.value = angle
            delay(100L)
            angle += step
        }
        // Snaps to a full circle even when the step does not divide 350 evenly.
        progress.value = 360f
    }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .aspectRatio(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                val strokePx = strokeWidth.dp.toPx()
                // For example, a 300 px square with fraction 0.35 gives a radius of 105 px, or
                // 52.5 px outside portrait.
                val markerRadius = size.minDimension * sizeFraction
                val center = Offset(size.width / 2f, size.height / 2f)

                // Outside portrait orientation the circle is drawn at half size
                val radius = if (isPortrait) {
                    markerRadius
                } else {
                    markerRadius / 2
                }

                val arcSize = Size(radius * 2, radius * 2)
                // Offsets the arc bounds so they are centred on the same point as the circle.
                val topLeft = center - Offset(radius, radius)

                drawCircle(
                    center = center,
                    radius = radius,
                    color = Color.White
                )

                // Grey track drawn under the coloured progress arc.
                drawArc(
                    color = Color.LightGray,
                    startAngle = 0f,
                    sweepAngle = 360f,
                    useCenter = false,
                    topLeft = topLeft,
                    size = arcSize,
                    style = Stroke(width = strokePx, cap = StrokeCap.Round)
                )

                // Starting at -90 puts the start at twelve o'clock, and a positive sweep runs
                // clockwise.
                drawArc(
                    color = color,
                    startAngle = -90f,
                    sweepAngle = progress.value,
                    useCenter = false,
                    topLeft = topLeft,
                    size = arcSize,
                    style = Stroke(width = strokePx, cap = StrokeCap.Round)
                )
            }

            Text(
                text = text,
                modifier = Modifier.align(Alignment.Center),
                color = color,
                fontSize = 20.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
