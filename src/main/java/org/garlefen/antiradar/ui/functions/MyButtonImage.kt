/*
 * A Compose button that draws a white icon on a rounded, bordered background, shrinks and restores
 * itself when tapped, and then runs a suspending click action. Its background colour depends on
 * the enabled flag and a pressed flag, which stays set from the tap until the action returns.
 */
package org.garlefen.antiradar.ui.functions

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun MyButtonImage(
    modifier: Modifier = androidx.compose.ui.Modifier,
    scale: Float = 1.3f,
    @DrawableRes iconRes: Int,
    contentDescription: String,
    enabled: Boolean,
    onClick: suspend () -> Unit
) {
    // The scope is tied to this composition, so a running animation and action are cancelled if
    // the button leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    // Holds the scale factor that the scale modifier reads, so each animation frame recomposes the
    // button at its new size.
    var scaleX = remember { Animatable(1f) }
    var isPressed by remember { mutableStateOf(false) }

    val baseColor = MaterialTheme.colorScheme.primary
    val disabledColor = Color.Gray
    val pressedColor = baseColor.copy(alpha = 0.85f)

    // For example, enabled and pressed gives the primary colour at 0.85 alpha. Gray at 0.85 alpha
    // only appears if enabled turns false while an action is still running.
    val backgroundColor = when {
        enabled && isPressed -> pressedColor
        enabled && !isPressed -> baseColor
        !enabled && isPressed -> disabledColor.copy(alpha = 0.85f)
        else -> disabledColor
    }

    val updatedModifier = modifier
        .scale(scaleX.value)
        .border(
            width = 2.dp,
            color = Color.DarkGray,
            shape = RoundedCornerShape(16.dp)
        )
        .background(
            color = backgroundColor,
            shape = RoundedCornerShape(16.dp)
        )
        .clickable {
            // A disabled button still takes the tap through clickable but does nothing with it.
            if (enabled) {
                // Shrink and restore the button before running the click action
                coroutineScope.launch {
                    isPressed = true
                    // Two 200 ms steps mean onClick starts about 400 ms after the tap. A second
                    // tap's animateTo cancels the first coroutine, so that first action never
                    // runs.
                    scaleX.animateTo(0.8f, animationSpec = tween(200))
                    scaleX.animateTo(1.0f, animationSpec = tween(200))
                    onClick()
                    isPressed = false
                }
            }
        }

    Box(
        modifier = updatedModifier,
        contentAlignment = Alignment.Center
    ) {
        // The inner box covers 60% of the button, which leaves a margin around the icon.
        Box(
            modifier = androidx.compose.ui.Modifier.fillMaxSize(0.6f),
            contentAlignment = Alignment.TopStart,

            ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = contentDescription,
                modifier = androidx.compose.ui.Modifier.fillMaxSize(),
                tint = Color.White
            )
        }
    }
}
