/*
 * Draws a round button whose diameter is a fraction of the screen width, filled with the theme's
 * tertiary colour and ringed with a black border. A click logs, asks the view model for the test
 * sound, then runs a pulse in a coroutine. The pulse shrinks a remembered scale value to 0.8 and
 * brings it back to 1.0, each step taking 500 ms.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber

// Round button sized as a fraction of the screen width; a click plays the test sound and pulses the button.
@Composable
fun Gear(
    viewModel: MainViewModel,
    modifier: Modifier,
    size: Float
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Multiplies the width in dp by the fraction, so a 400 dp screen with size 0.5 gives a 200 dp
    // circle.
    val screenWidth: Dp = (screenWidthDp * size).dp
    // The scope belongs to this composition, so a pulse still running is cancelled when the button
    // leaves the screen.
    val coroutineScope = rememberCoroutineScope()

    // Remembered so the scale keeps its value across recompositions; it starts at full size.
    val hornScale = remember { Animatable(1f) }

    // Scale comes after padding, so only the sized circle, background and border shrink. Scale
    // does not change layout, so nearby elements stay put.
    Box(
        modifier = modifier
            .padding(8.dp)
            .scale(hornScale.value)
            .size(screenWidth)
            .background(
                color = MaterialTheme.colorScheme.tertiary,
                shape = CircleShape
            )
            .border(3.dp, Color.Black, CircleShape)
            .clickable {
                Timber.d("Horn (center) button clicked")
                viewModel.soundTest()
                // Each click launches a new coroutine, and animateTo cancels any animation already
                // running, so rapid clicks restart the pulse from the current scale.
                coroutineScope.launch {
                    hornScale.animateTo(
                        targetValue = 0.8f,
                        animationSpec = tween(
                            durationMillis = 500,
                            easing = FastOutSlowInEasing
                        )
                    )
                    hornScale.animateTo(
                        targetValue = 1.0f,
                        animationSpec = tween(
                            durationMillis = 500,
                            easing = FastOutSlowInEasing
                        )
                    )
                    // The coroutine waits one more second after the pulse; clicks in that time
                    // still start new pulses.
                    delay(1000)
                }
            },
        contentAlignment = Alignment.Center
    ) {

        // The label is a single space, so the button shows no visible text.
        Text(
            text = " ",
            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
            textAlign = TextAlign.Center
        )
    }
}
