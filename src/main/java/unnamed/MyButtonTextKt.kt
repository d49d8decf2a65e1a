/*
 * Draws a rounded, bordered clickable box with a bold white label centred in it, its fill taken
 * from enabled and isActive. One interaction source is shared by the click handling and the
 * pressed state, so a touch dims the fill instead of showing the default ripple.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.R

/**
 * Text button of the main screen, drawn like [MyButtonImage]. While [isActive] (its mode is
 * running) it turns red, so the same button reads as "stop".
 */
@Composable
fun MyButtonText(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
    isActive: Boolean = false
) {
    // Handed to clickable below, so the pressed state collected on the next line comes from this
    // box's own touches.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Disabled wins over active, so a disabled button whose mode is running stays grey, not red.
    val baseColor =
        if (!enabled) Color.Gray
        else if (isActive) colorResource(id = R.color.text_red)
        else colorResource(id = R.color.text_licence)

    // While pressed the fill drops to 65% alpha; this is the only press feedback, since indication
    // = null turns the ripple off.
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
        MyText(
            text = text,
            fontSize = 16,
            fontWeight = FontWeight.Bold,
            color = R.color.white
        )
    }
}
