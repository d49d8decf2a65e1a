package unnamed

class BackHandlerLambda(
  private val dispatcher: BackDispatcher,
  private val kind: Int) : Function1<ReadingEvent, Unit> {
  override fun invoke(backEvent: ReadingEvent) {
    // Kind 0 starts a gesture. Every other kind reports progress, to the current callback or else
    // to the topmost enabled one.
    when (kind) {
    0 -> {
          // Hand the starting gesture to the topmost enabled callback, cancelling any gesture in progress
          val callback = dispatcher.callbacks.lastOrNull { it.enabled }
          if (dispatcher.current != null) {
            dispatcher.cancelCurrent()
          }
          // This is set even when no callback is enabled, which leaves no current gesture.
          dispatcher.current = callback
          callback?.onBackStarted(backEvent)
        }
        else -> {
          (dispatcher.current ?: dispatcher.callbacks.lastOrNull { it.enabled })?.onBackProgressed(backEvent)
        }
    }
  }
}
