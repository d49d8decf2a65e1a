/*
 * Ends a suspended wait when MediaPlayer reports an error. It logs the what and extra codes,
 * resumes the continuation with Unit only while it is active, and returns true to mark the error
 * handled.
 */
package unnamed;

import android.media.MediaPlayer;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

import timber.log.Timber;

public final class MediaPlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final CancellableContinuationImpl continuation;

    public MediaPlayerErrorListener(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Timber.e("MySound - error what=" + what + " extra=" + extra);
        if (this.continuation.isActive()) {
            this.continuation.resumeWith(Unit.INSTANCE);
        }
        return true;
    }
}
