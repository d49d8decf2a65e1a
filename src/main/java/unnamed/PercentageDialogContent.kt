/*
 * Shows a titled column with the current percentage, a slider over the given range and an OK
 * button. The slider writes straight into the caller's MutableState, so the caller owns the value
 * and the text redraws as it moves; onValueChange runs only when OK is pressed, followed by
 * onConfirm.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.unit.dp

@Composable
fun PercentageDialogContent(
    title: String,
    range: ClosedFloatingPointRange<Float>,
    onValueChange: (Float) -> Unit,
    onConfirm: () -> Unit,
    percentage: MutableState<Float>
) {
    Column(
        modifier = Modifier
            .padding(24.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(16.dp))
        // The label truncates toward zero, e.g. 42.9 shows as 42%.
        Text(text = "${percentage.value.toInt()}%")
        // With 99 steps the slider has 101 evenly spaced stops, so over a range of 0 to 100 every
        // stop is a whole percent.
        Spacer(Modifier.height(16.dp))
        // The slider only edits the local state; the value is reported on confirm.
        Slider(
            value = percentage.value,
            onValueChange = { percentage.value = it },
            valueRange = range,
            steps = 99,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(24.dp))
        // The value is reported first and confirmation runs after, so onConfirm sees the value
        // already delivered.
        Button(
            onClick = {
                onValueChange(percentage.value)
                onConfirm()
            },
            modifier = Modifier.align(Alignment.CenterHorizontally),
        ) {
            Text(text = "OK")
        }
    }
}
