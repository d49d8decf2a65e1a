/*
 * Wraps a drag on a text-field selection handle as a function of pointer change and offset. Each
 * call is forwarded to TextFieldSelectionState.i along with the captured handle, the selection
 * state, both LongRef cells and the start-handle flag.
 */
package unnamed

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

class SelectionDragLambda(
    val draggingHandle: Handle,
    val textFieldSelectionState: TextFieldSelectionState,
    val cursorRef: Ref.LongRef,
    val handle1: Ref.LongRef,
    val isStartHandle: Boolean
) : Function2<PointerInputChange, Offset, Unit> {
    override
    fun invoke(change: PointerInputChange, offset: Offset) {
        TextFieldSelectionState.i(cursorRef, textFieldSelectionState, draggingHandle, handle1, isStartHandle, change, offset)
    }
}
