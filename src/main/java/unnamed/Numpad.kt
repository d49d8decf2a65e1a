/*
 * KeyButton draws one KeypadKey in a button of fixed size and picks its content by the key's
 * subtype. NumericKeypad4x4 reads keys from KeyboardPresets.keyboardPreset and lays them out as
 * three rows of four, then a bottom row that holds a call button and two wider keys. Every size
 * comes from the width the keypad is given. Each press goes to onKeyPress. The call button does
 * not use a preset key: it builds an ActionKey "CALL" or "HANGUP" from the flags
 * keyboard_state.state and keyboard_state.isStartedCall, which this code reads but never writes.
 */
package unnamed

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The button gets an exact width and height and zero content padding, so the inner Box fills the
 * whole button and can place content against its edges.
 */
@Composable
private fun KeyButton(
    key: KeypadKey,
    width: Dp,
    height: Dp,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .width(width)
            .height(height),
        shape = MaterialTheme.shapes.small,
        contentPadding = PaddingValues(0.dp)
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // A TextKey draws nothing here, so its button shows as a blank surface.
            when (key) {

                is KeypadKey.DigitKey -> {
                    // The digit sits at the left edge and the optional sub-label at the right edge
                    // of the same box.
                    Text(
                        modifier = Modifier.align(Alignment.CenterStart),
                        text = key.digit.toString(),
                        fontSize = 18.sp,
                        textAlign = TextAlign.Center
                    )
                    // With a null subLabel only the digit shows.
                    key.subLabel?.let {
                        Text(
                            modifier = Modifier.align(Alignment.CenterEnd),
                            text = it,
                            color = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.7f),
                            fontSize = 11.sp,
                            textAlign = TextAlign.End
                        )
                    }
                }
                is KeypadKey.IconKey -> Image(
                    painter = painterResource(key.iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary)
                )
                is KeypadKey.ActionKey -> Text(
                    text = key.label,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center
                )
                is KeypadKey.TextKey -> Unit
            }
            // An ActionKey whose optionPlay is non-null gets an extra icon button at the right
            // edge. That button calls key.onClick, which is separate from the KeyButton onClick
            // that the caller passes in.
            if (key is KeypadKey.ActionKey){
                key.optionPlay?.let {
                    IconButton(

                        onClick = key.onClick,
                        modifier = Modifier.align(Alignment.CenterEnd)
                    ) {
                        // true shows ic_play; false shows ic_pause.
                        Icon(

                            painter = painterResource(if(it)R.drawable.ic_play else R.drawable.ic_pause),
                            contentDescription = "Mic",
                            modifier = Modifier.size(18.dp)
                        )

                    }

                }
            }

        }
    }
}

/**
 * Numeric keypad laid out as a grid of key buttons; every press goes to [onKeyPress].
 */
@Composable
fun NumericKeypad4x4(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    spacing: Dp = 8.dp,
    onKeyPress: (KeypadKey) -> Unit
) {
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        val maxW = maxWidth
        // btnH is 0.62 × 0.8 = 0.496 of the width; on a 360dp keypad that is 178.56dp.
        val btnH = (maxW * (0.62f)) * 0.8f
        // A negative spacedBy value makes each row overlap the one above it by 8dp.
        val btnSp = -8.dp

        Column(
            verticalArrangement = Arrangement.spacedBy(btnSp)
        ) {
            for (i in 0 until 3) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(spacing)
                ) {
                    for (j in 0 until 4) {
                        // Row i and column j read entry i*4+j, so the grid uses entries 0 to 11;
                        // for example i=1, j=2 reads entry 6.
                        val key = KeyboardPresets.keyboardPreset[i * 4 + j]
                        // Each key is 0.23 of the width. At 360dp that gives 82.8dp, and four keys
                        // plus three 8dp gaps take 355.2dp, which fits.
                        val w = maxW * (0.24f - 0.01f)
                        // Height is btnH × 1.15, about 205.3dp at 360dp width.
                        val h = btnH * (0.8f + 0.35f)
                        KeyButton(
                            key = key,
                            width = w,
                            height = h,
                        ) { onKeyPress(key) }
                    }
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing)
            ) {
                for (j in 0 until 3) {
                    // Column 0 is the call button; columns 1 and 2 are preset keys.
                    if (j == 0) {
                        // The call button pulses while a call is running
                        val infinite = rememberInfiniteTransition()
                        val anim = infinite.animateFloat(
                            0.95f,
                            1.06f,
                            infiniteRepeatable(tween(480, easing = LinearEasing), RepeatMode.Reverse)
                        )
                        val scale = if (keyboard_state.state && keyboard_state.isStartedCall) anim.value else 1f
                        // Bottom alignment keeps the 48dp call button level with the lower edge of
                        // the taller keys beside it.
                        Box(
                            modifier = Modifier.size(48.dp)
                                .align(Alignment.Bottom)
                                .scale(scale),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The container is red only when state and isStartedCall are both
                            // true, and green in every other case. The key sent follows the same
                            // rule, "HANGUP" or "CALL".
                            IconButton(
                                modifier = Modifier.size(48.dp),
                                enabled = enabled,
                                colors = IconButtonDefaults.iconButtonColors(
                                    containerColor = when(keyboard_state.state) {
                                        true -> if(keyboard_state.isStartedCall) Color.Red else Color.Green
                                        false -> Color.Green
                                    }
                                ),
                                onClick = { onKeyPress(KeypadKey.ActionKey(if(keyboard_state.state && keyboard_state.isStartedCall) "HANGUP" else "CALL")) },
                                content = {
                                Row(Modifier.align(Alignment.Center), verticalAlignment = Alignment.CenterVertically) {
                                    // The icon looks only at isStartedCall. So isStartedCall true
                                    // with state false shows CallEnd on a green button, and that
                                    // button sends "CALL".
                                    if(keyboard_state.isStartedCall)
                                        Icon(
                                            imageVector = Icons.Default.CallEnd,
                                            contentDescription = null,
                                            tint = Color.White,
                                            modifier = Modifier.size(32.dp)
                                        )
                                    else
                                        Icon(
                                            painter = painterResource(id = if(keyboard_state.state) R.drawable.long_speed_off else R.drawable.long_speed_on),
                                            contentDescription = null,
                                            tint = Color.Unspecified,
                                            modifier = Modifier.size(32.dp)
                                        )

                                }
                            }, )
                        }
                    } else {
                        // Both bottom keys read entry 200, so both send the same key object to
                        // onKeyPress.
                        val key = KeyboardPresets.keyboardPreset[200]
                        // The base width here is 0.23 × 0.75 = 0.1725 of the width, 62.1dp at
                        // 360dp.
                        val w = maxW * (0.24f - 0.01f) * 0.75f
                        val h = btnH * (0.8f + 0.35f)
                        KeyButton(
                            key = key,
                            width = when (j) {
                                // Column 1 is 1.5w + spacing (101.15dp at 360dp) and column 2 is
                                // 3w + spacing (194.3dp). Together with the 48dp call button and
                                // two 8dp gaps, the row takes 359.45dp.
                                1 -> w * 1.5f + spacing
                                2 -> w * 3f + spacing
                                else -> w
                            },
                            height = h,
                        ) { onKeyPress(key) }
                    }
                }
            }
        }
    }
}
