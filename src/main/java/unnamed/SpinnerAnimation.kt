package unnamed

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.delay

internal suspend fun runSpinnerAnimation(
    segments: Int,
    sweepState: MutableFloatState
) {
    // With 4 segments, each 100 ms tick adds 9 degrees.
    val step = 360f / (segments * 10)
    var angle = 0f
    while (angle < 350f) {
        sweepState.floatValue = angle
        delay(100)
        angle += step
    }
    // The loop stops short of 350, so this ends on a full circle.
    sweepState.floatValue = 360f
}
