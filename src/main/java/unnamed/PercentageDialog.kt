/*
 * Opens a dialog with a percentage picker seeded from value, which defaults to 100 over a 0 to 100
 * range. The picker works on a Float state, and each change reaches the caller as an Int.
 */
package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog

import kotlin.ranges.ClosedFloatingPointRange

import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun PercentageDialog(
    viewModel: MainViewModel,
    title: String,
    value: Int = 100,
    onDismiss: () -> Unit,
    onValueChange: (Int) -> Unit,
    range: ClosedFloatingPointRange<Float> = 0f..100f
) {
    // Remembered without a key, so a different value passed on a later recomposition does not
    // reset the picker.
    val dialogValue = remember { mutableStateOf(value.toFloat()) }


    Dialog(
        onDismissRequest = remember(onDismiss) {
            { onDismiss() }
        }
    ) {
        Surface(shape = MaterialTheme.shapes.large) {
            PercentageDialogContent(
                title = title,
                range = range,
                onValueChange = { onValueChange(it.toInt()) },
                onConfirm = onDismiss,
                percentage = dialogValue
            )
        }
    }
}
