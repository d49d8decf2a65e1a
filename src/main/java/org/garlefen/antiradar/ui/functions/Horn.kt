/*
 * Draws a round bell button whose size is a fraction of the screen width. Tapping it asks the view
 * model for a sound test and plays a shrink-and-return scale animation. The animation state is
 * kept across recompositions.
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
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber

@Composable
fun Horn(viewModel: MainViewModel,
         modifier: Modifier,
         widthFraction: Float) {
    val configuration = LocalConfiguration.current
    // Result is in dp, not pixels: with a 400 dp wide screen and widthFraction 0.5, the button is
    // 200 dp across.
    val widthPx = configuration.screenWidthDp.dp * widthFraction
    val coroutineScope = rememberCoroutineScope()
    // Starts at 1f (full size), and remember keeps its current value across recompositions.
    val hornScale = remember { Animatable(1f) }

    Box(
        modifier = modifier
            .padding(8.dp)
            .scale(hornScale.value)
            .size(widthPx) // fraction of the screen width
            .background(MaterialTheme.colorScheme.tertiary, CircleShape)
            .border(3.dp, Color.Black, CircleShape)
            .clickable {
                Timber.d("Horn (center) button clicked")
                // The sound request is sent at once and does not wait for the animation.
                viewModel.soundTest()
                // Each tap launches its own coroutine, and a newer animateTo call on the same
                // Animatable cancels any animation still running.
                coroutineScope.launch {
                    // The two steps run in order, 500 ms down to 80% and then 500 ms back to 100%.
                    hornScale.animateTo(0.8f, tween(500, easing = FastOutSlowInEasing))
                    hornScale.animateTo(1f, tween(500, easing = FastOutSlowInEasing))
                    delay(1000)
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "🔔",
            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
            textAlign = TextAlign.Center
        )
    }
}
