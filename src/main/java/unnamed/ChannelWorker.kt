/*
 * Pairs a buffered channel with a coroutine that is launched as soon as the object is built and
 * runs the given function on the recorder; cancel closes the channel, then cancels that job.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class ChannelWorker(scope: CoroutineScope, var isCancelable: Boolean, function: suspend (ContinuousRecorder) -> Unit, rec: ContinuousRecorder) {
    val channel = Channel<Any>(Channel.BUFFERED, BufferOverflow.SUSPEND)
    val job: Job = scope.launch { function(rec) }

    fun cancel() {
        channel.cancel(CancellationException("onBack cancelled"))
        job.cancel()
    }
}
