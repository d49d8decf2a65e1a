/*
 * Single text field bound to a caller-held string state: each edit writes the new text back into
 * inputText, and focusRequester lets the caller move focus to the field.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType

/**
 * Declared on ColumnScope, so it can only be called inside a Column.
 */
@Composable
fun ColumnScope.MessageInputField(
    focusRequester: FocusRequester,
    inputText: MutableState<String>
) {
    // Transparent indicator colors in every state hide the underline, the placeholder is empty,
    // and the keyboard is set for email entry.
    TextField(
        value = inputText.value,
        onValueChange = { newText -> inputText.value = newText },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester),
        textStyle = MaterialTheme.typography.bodyLarge,
        placeholder = {},
        colors = TextFieldDefaults.colors(
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent
        ),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
    )
}
