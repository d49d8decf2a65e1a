/*
 * Feeds each sample reading into a ChannelWorker built from scope and block, and recreates that
 * worker whenever a sample run starts. Both scope and block are read only when a worker is
 * created, so later changes reach only workers made afterwards.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ContinuousRecorder(enabled: Boolean) : RecordingBase(enabled) {
    private var channelProducer: ChannelWorker? = null
    var scope: CoroutineScope? = null
    var block: Function2<*, *, *>? = null
    private var active = false

    override fun stop() {
        channelProducer?.cancel()

        channelProducer?.isCancelable = false
        active = false
    }

    override fun start() {
        channelProducer?.run {
            if(!this.isCancelable){
                this.cancel()
                channelProducer = null
            }
        }
        if(channelProducer == null)
            channelProducer = ChannelWorker(scope, false, block, this)

        channelProducer?.channel?.close()

        channelProducer?.isCancelable = false
        active = false
    }

    override fun onSample(event: ReadingEvent) {
        super.onSample(event)
        // trySend does not suspend, so the reading is handed over without blocking; with no
        // worker, the reading goes only to the base class.
        channelProducer?.channel?.trySend(event)
    }

    override fun onSampleStart(event: ReadingEvent) {
        super.onSampleStart(event)
        channelProducer?.cancel()

        if(isEnabled) {
            channelProducer = ChannelWorker(scope, true, block, this)
        }
        active = true
    }
}
