/*
 * Once recording is on, this coroutine block counts down five seconds, then closes and clears the
 * active Recording and turns recording off. first holds the recording flag, second the countdown
 * and state the Recording.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.camera.video.Recording
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import timber.log.Timber

@Suppress("UNCHECKED_CAST")
class RecordingLambda(
    val first: Any?,
    val second: Any?,
    val state: MutableState<*>,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Kind 0 was the library's produceState collector (collectAsState); only the auto-stop
        // countdown is app code.
        run {
            // Counts down five seconds, then stops the running recording.
            val recording = first as MutableState<Boolean>
            val countdown = second as MutableState<Int>
            // If recording is already off, the block returns at once and leaves the countdown
            // unchanged.
            if (!recording.value) {
                return
            }
            countdown.value = 5
            // Each pass waits one second and then decrements, so the countdown shows 5, 4, 3, 2,
            // 1, 0. If the coroutine is cancelled during delay, the steps after the loop never run
            // and recording stays on.
            while (countdown.value > 0) {
                delay(1000L)
                countdown.value = countdown.value - 1
            }
            // A null holder skips close. The holder is cleared before the flag is lowered.
            val tmpRecorder = (state as MutableState<Recording?>).value
            tmpRecorder?.close()
            (state as MutableState<Recording?>).value = null
            recording.value = false
            Timber.i("Recording stopped automatically after 5 seconds")
        }
    }
}
