package unnamed;

import android.media.MediaPlayer;

import kotlin.Result;
import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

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
        AppLog appLog = AppLog.INSTANCE;
        String joinWithSeparators = GeneralUtils.joinWithSeparators(i, i2, "MySound - error what=", " extra=");
        appLog.log(joinWithSeparators);
        CancellableContinuationImpl cancellableContinuationImpl = this.continuation;
        // Resuming a continuation that has already completed or been cancelled throws, so resume
        // only while it is active.
        if (cancellableContinuationImpl.isActive()) {
            cancellableContinuationImpl.resumeWith(Result.constructor_impl(Unit.INSTANCE));
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }
}
