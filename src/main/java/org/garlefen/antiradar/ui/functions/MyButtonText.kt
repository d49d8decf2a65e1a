/*
 * A full-width rounded button that shows text through MyText, shrinks and restores a
 * caller-supplied scale animation on each tap, then runs a suspending click handler. The fill
 * color is chosen from the enabled flag and a local pressed flag, and each tap runs its animation
 * and handler in one coroutine from the composition scope.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.garlefen.antiradar.R

/**
 * The caller owns scaleState, so anything else reading the same Animatable scales together with
 * this button.
 */
@Composable
fun MyButtonText(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean,
    scaleState: Animatable<Float, AnimationVector1D>,
    onClick: suspend () -> Unit,
    textSize: TextUnit
) {
    val scope = rememberCoroutineScope()
    // True from the start of a tap's coroutine until after onClick returns, covering both
    // animation steps.
    var isPressed by remember { mutableStateOf(false) }

    // Disabled picks gray and enabled picks the theme primary; pressing either lowers alpha to
    // 0.85, so a pressed enabled button shows primary at 85% opacity.
    val backgroundColor = when {
        !enabled -> if (isPressed) Color.Gray.copy(alpha = 0.85f) else Color.Gray
        isPressed -> MaterialTheme.colorScheme.primary.copy(alpha = 0.85f)
        else -> MaterialTheme.colorScheme.primary
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .scale(scaleState.value)
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(16.dp)
            )
            .border(
                width = 2.dp,
                color = Color.DarkGray,
                shape = RoundedCornerShape(16.dp)
            )
            .clickable {
                // Press animation runs even when disabled; onClick only fires when enabled
                scope.launch {
                    isPressed = true
                    // Each animateTo suspends until it finishes, so shrinking to 0.8 and returning
                    // to 1 take about 400 ms before onClick runs.
                    scaleState.animateTo(0.8f, animationSpec = tween(200, easing = FastOutSlowInEasing))
                    scaleState.animateTo(1f, animationSpec = tween(200, easing = FastOutSlowInEasing))
                    if (enabled) onClick()
                    isPressed = false
                }
            },
        contentAlignment = Alignment.Center
    ) {
        MyText(
            text = text,
            scaleFactor = 0.08f,
            color = R.color.white,
            fontSize = textSize
        )
    }
}
