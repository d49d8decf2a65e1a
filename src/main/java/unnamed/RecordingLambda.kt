package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@Suppress("UNCHECKED_CAST")
class RecordingLambda(
    val first: Any?,
    val second: Any?,
    val state: MutableState<*>,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Kind 0 collects the flow into the produce scope; any other kind runs the auto-stop
        // countdown.
        if (kind == 0) {
            val produceScope = state as ProduceStateScope<Any?>
            val flow = second as Flow<Any?>
            val context = first as CoroutineContext
            // With no extra context, collect in place; otherwise switch context first.
            if (context == EmptyCoroutineContext) {
                flow.collect(o70(produceScope, 0))
            } else {
                withContext(
                    context,
                    p70(flow, produceScope, null, 0)
                )
            }
        } else {
            // Counts down five seconds, then stops the running recording.
            val recording = first as MutableState<Boolean>
            val countdown = second as MutableState<Int>
            // Nothing happens if no recording is running at start.
            if (!recording.value) {
                return
            }
            countdown.value = 5
            // Five one-second steps: the countdown shows 5, 4, 3, 2, 1, then 0.
            while (countdown.value > 0) {
                delay(1000L)
                countdown.value = countdown.value - 1
            }
            // A null recorder is skipped, but the state is still cleared.
            val tmpRecorder = (state as MutableState<RecorderHandle?>).value
            tmpRecorder?.close()
            (state as MutableState<RecorderHandle?>).value = null
            recording.value = false
            AppLog.publish("Recording stopped automatically after 5 seconds")
        }
    }
}
