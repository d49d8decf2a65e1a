package unnamed;

import android.media.MediaPlayer;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

import timber.log.Timber;

/**
 * Wakes a coroutine waiting on playback when the player reports an error.
 */
public final class MediaPlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final CancellableContinuationImpl continuation;

    public MediaPlayerErrorListener(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        Timber.e("MySound - error what=" + i + " extra=" + i2);
        CancellableContinuationImpl cancellableContinuationImpl = this.continuation;
        // Resuming a continuation that has already completed or been cancelled throws, so resume
        // only while it is active.
        if (cancellableContinuationImpl.isActive()) {
            cancellableContinuationImpl.resumeWith(Unit.INSTANCE);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }
}
