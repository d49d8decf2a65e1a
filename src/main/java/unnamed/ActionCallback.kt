/*
 * Routes one single-argument callback to one of several behaviors picked by caseIndex, which is
 * fixed at construction, so one class can back many lambdas that share a MutableState. Most
 * branches cast the argument, write it into state and return Unit. Cases 0 and 1 and the fallback
 * pass state and the argument to helpers and return their result.
 */
package unnamed

import timber.log.Timber
import androidx.compose.foundation.text.BasicTextKt
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionContainerKt
import androidx.compose.runtime.MutableState

class ActionCallback(
    val state: MutableState<Any?>,
    val caseIndex: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // Any caseIndex outside 0..7 falls to the else branch. An argument of the wrong type fails
        // with ClassCastException at its cast.
        return when (caseIndex) {
            0 -> BasicTextKt.p(state, p1 as List<*>)
            1 -> BasicTextKt.b(state, p1 as TextAnnotatedStringNode.TextSubstitutionValue)
            2 -> {
                val isGranted = p1 as Boolean
                state.value = isGranted
                if (isGranted) Timber.i("Audio permission granted") else Timber.w("Audio permission denied")
                Unit
            }
            3 -> {
                // The argument is ignored; the stored flag is toggled
                state.value = !(state.value as Boolean)
                Unit
            }
            4 -> {
                val path = p1 as String
                state.value = path
                Unit
            }
            5 -> {
                val uri = p1 as String
                state.value = uri
                Unit
            }
            6 -> {
                val size = p1 as Float
                state.value = size
                Unit
            }
            7 -> {
                val permissions = p1 as Map<Any?, Any?>
                // An empty map counts as granted, because all on no entries is true.
                state.value = permissions.all { it.value as Boolean }
                if (state.value as Boolean) Timber.i("Camera permission granted") else Timber.w("Camera permission denied")
                Unit
            }
            else -> SelectionContainerKt.e(state, p1 as Selection)
        }
    }
}
