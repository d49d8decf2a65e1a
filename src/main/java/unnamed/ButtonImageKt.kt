/*
 * Draws a rounded, outlined button that shows a white icon and reports taps through onClick. The
 * pressed state is read from the same interaction source handed to clickable. With the ripple
 * turned off, the dimmed fill while pressed is the only press feedback. When enabled is false, the
 * fill turns gray and clicks are ignored.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.R

@Composable
fun MyButtonImage(
    modifier: Modifier = Modifier,
    iconRes: Int,
    contentDescription: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // remember keeps one source across recompositions; a fresh one each time would lose the
    // pressed state mid-gesture.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // For example, an enabled button held down draws text_licence at 65% alpha. A disabled button
    // stays plain gray because its clickable takes no input.
    val baseColor =
        if (enabled) colorResource(id = R.color.text_licence)
        else Color.Gray

    Box(
        modifier = modifier
            .background(
                color = if (isPressed) baseColor.copy(alpha = 0.65f)
                else baseColor,
                shape = RoundedCornerShape(16.dp)
            )
            .border(2.dp, Color.DarkGray, RoundedCornerShape(16.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // The icon area is 60% of the button in each direction, centred by the outer box; a 100dp
        // by 48dp button gives a 60dp by 28.8dp area.
        Box (
            modifier = Modifier.fillMaxSize(0.6f),
            contentAlignment = Alignment.TopStart
        ) {
            // The white tint replaces the drawable's own colours, so every icon resource renders
            // as a white silhouette.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                tint = Color.White
            )
        }
    }
}
