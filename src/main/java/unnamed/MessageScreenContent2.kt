/*
 * Shows a message as a card floating over a full-screen backdrop; a tap on the backdrop calls
 * onDismiss, and the card's inner content is drawn by MessageScreenContent.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class MessageScreenContent2(val messageCode: Int, val message: String, val onDismiss: () -> Unit) {
    @Composable
    operator fun invoke() {
        // Full-screen backdrop that dismisses on click, with the message card centered on it.
        Box(
            modifier = Modifier.fillMaxSize()
                .clickable(onClick = remember(onDismiss) { { onDismiss() } }),
            contentAlignment = Alignment.Center
        ) {
            val shape = RoundedCornerShape(16.dp)
            Surface(
                modifier = Modifier.padding(24.dp).widthIn(max = 360.dp).wrapContentSize()
                    .clickable(enabled = false, onClick = remember { {} }),
                shape = shape,
                tonalElevation = 8.dp
            ) {
                // messageCode is passed as the color resource and onDismiss doubles as the refresh
                // callback, so the inner refresh action also closes the message.
                MessageScreenContent(colorRes = messageCode, headerMessage = message, onRefresh = onDismiss)
            }
        }
    }
}
