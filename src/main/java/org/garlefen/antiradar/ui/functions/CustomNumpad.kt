/*
 * Draws a four-row numeric keypad in Jetpack Compose and reports each press to the caller as a
 * NumpadKey. NumericKeypad4x4 measures the space it is given and sizes the buttons from the
 * smaller of the available width and height. It then lays out a fixed grid row by row, while
 * KeyButton renders one key with a label chosen by the key's kind. No state is kept: sizes are
 * recomputed whenever constraints or orientation change, and presses go straight to onKeyPress.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.R

/**
 * isPortrait affects only button width; gap sets the spacing both between keys in a row and
 * between rows.
 */
@Composable
fun NumericKeypad4x4(
    modifier: Modifier = Modifier,
    isPortrait: Boolean,
    gap: Dp = 8.dp,
    onKeyPress: (NumpadKey) -> Unit
) {

    // BoxWithConstraints exposes maxWidth and maxHeight, which the size calculation below needs.
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {

        // --- Константные отступы ---
        val totalGapsWidth = gap * 2
        val verticalGap = gap
        val angleFactor =  !isPortrait
        // --- Конфигурация кнопок ---
        val layout: List<List<NumpadKey?>> = listOf(
            listOf(NumpadKey.Digit('1'), NumpadKey.Digit('2'), NumpadKey.Digit('3')),
            listOf(NumpadKey.Digit('4'), NumpadKey.Digit('5'), NumpadKey.Digit('6')),
            listOf(NumpadKey.Digit('7'), NumpadKey.Digit('8'), NumpadKey.Digit('9')),
            listOf(NumpadKey.Backspace, NumpadKey.Digit('0'), NumpadKey.Enter),
        )

        // --- Вычисляем размеры кнопки ---
        val maxWidthPx = minOf(maxWidth, maxHeight)
        // Taking the smaller side keeps the pad sized to a short landscape height; for example,
        // 360 by 600 dp with gap 8 gives 360 − 16 = 344 dp.
        val availableWidth = maxWidthPx - totalGapsWidth
        // Continuing the example, 344 / 4 = 86 dp per button, and the height is half of that, 43
        // dp.
        val buttonWidth = availableWidth / 4
        val buttonHeight = buttonWidth / 2
        // In landscape the width grows by 10%, so 86 dp becomes 94.6 dp while the height stays 43
        // dp.
        val buttonWidthIncrease = if (angleFactor) (buttonWidth * 1.1f) else buttonWidth




        // --- Рисуем пэд ---
        Column(
            verticalArrangement = Arrangement.spacedBy(verticalGap),
            horizontalAlignment = Alignment.Start
        ) {
            // Rows are emitted in list order, so 1-2-3 is on top and Backspace, 0, Enter is at the
            // bottom.
            layout.forEach { rowKeys ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(gap),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    rowKeys.forEach { key ->
                        if (key != null) {
                            // The lambda captures this iteration's key, so each button reports its
                            // own key.
                            KeyButton(
                                key = key,
                                width = buttonWidthIncrease,
                                height = buttonHeight,
                                onClick = { onKeyPress(key) }
                            )
                        } else {
                            // пустая ячейка
                            Spacer(modifier = Modifier.size(buttonWidthIncrease))
                        }
                    }
                }
            }
        }
    }
}
/**
 * Fixed-size button with zero content padding, so Material's default inner padding does not
 * squeeze the label into the small button.
 */
@Composable
private fun KeyButton(
    key: NumpadKey,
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
        // Digit is matched by type because each instance carries its own char, while Backspace and
        // Enter are compared by equality.
        when (key) {
            NumpadKey.Backspace -> {
                Text(
                    "←",
                    style = MaterialTheme.typography.labelMedium
                )
            }
            is NumpadKey.Digit -> {
                Text(
                    key.char.toString(),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            NumpadKey.Enter -> {
                // The Enter label comes from a string resource, so it follows the app's locale.
                Text(
                    stringResource(R.string.ok),
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
