/*
 * Bundles an audio event dispatcher with an exception so that one of two static dispatcher methods
 * can run later as a Runnable.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

public final class AudioEventRunnable implements Runnable {
    public final int kind;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final Exception exception;

    public AudioEventRunnable(AudioRendererEventListener.EventDispatcher eventDispatcher, Exception exc, int i) {
        this.kind = i;
        this.dispatcher = eventDispatcher;
        this.exception = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A kind of 0 goes to g. Every other value, not only 1, goes to j. Both receive the same
        // stored dispatcher and exception.
        switch (this.kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.g(this.dispatcher, this.exception);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.j(this.dispatcher, this.exception);
                return;
        }
    }
}
