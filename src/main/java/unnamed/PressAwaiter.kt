/*
 * Calls onPress once for each pointer event of type Press, looping until the coroutine that awaits
 * presses is cancelled.
 */
package unnamed

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

class PressAwaiter( private val onPress: () -> Unit) {
    
    suspend fun AwaitPointerEventScope.awaitPresses() {
        while (true) {
            if (awaitPointerEvent().type == PointerEventType.Press) {
                onPress.invoke()
            }
        }
    }
}
