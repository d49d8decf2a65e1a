package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion

/**
 * Hands the worker's progress channel to the collector as a flow and checks that it was collected.
 */
class ProgressCollectLambda(
    val recorder: ContinuousRecorder,
    val collector: suspend (Flow<Double>) -> Unit,
    val worker: ChannelWorker,
) {
    suspend operator fun invoke() {
        // When the recorder is disabled this returns early, so the collection check below never
        // runs.
        if (!recorder.enabled) return
        val calledCollect = Ref.BooleanRef()
        val flow = worker.channel.consumeAsFlow()
            .onCompletion { cause -> calledCollect.element = true }

        collector(flow)

        // Only onCompletion sets this flag, and it runs once collection of the flow ends.
        if (!calledCollect.element) {
            throw IllegalStateException("You must collect the progress flow")
        }
    }
}
