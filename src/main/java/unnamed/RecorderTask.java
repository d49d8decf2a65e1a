/*
 * Runnable that performs one of two recorder-session actions chosen by kind. Kind 0 inspects the
 * session state under its lock to decide whether to finalize the queued recording with an error,
 * start a pending request, or do nothing, and then performs that start or finalize after the lock
 * is released. Any other kind reruns initialization with the session's stored surface request and
 * parameters, which must be present.
 */
package unnamed;

public final class RecorderTask implements Runnable {
    public final int kind;

    public final RecorderSession recorder;

    public RecorderTask(RecorderSession recorderSession, int kind) {
        this.kind = kind;
        this.recorder = recorderSession;
    }

    public final void run() {
        int i = this.kind;
        RecorderSession recorderSession = this.recorder;
        switch (i) {
            case 0: {
                boolean startFlag;
                RecordingEntry toStart;
                int finalizeError;
                RecordingEntry toFinalize;
                RuntimeException cause;
                // The decision and the field updates happen under the lock; startRecording and
                // finalizeRecording are called only after it is released.
                synchronized (recorderSession.lock) {
                    Logger2.debug("Recorder", "tryServicePendingRecording on state: " + recorderSession.state);
                    int iOrdinal = recorderSession.state.ordinal();
                    boolean stateFlag = true;
                    startFlag = false;
                    toStart = null;
                    // Only the states with ordinal 1 and 2 can service a pending recording
                    check: {
                        // Ordinal 2 keeps stateFlag true and ordinal 1 sets it false; this value
                        // becomes the flag passed to startRecording. Any other ordinal leaves
                        // every result null or zero, so nothing runs.
                        if (iOrdinal != 1) {
                            if (iOrdinal != 2) {
                                finalizeError = 0;
                                toFinalize = null;
                                cause = null;
                                break check;
                            }
                        } else {
                            stateFlag = false;
                        }
                        // With stream status 3, the queued recording is detached from the session,
                        // the state is refreshed, and that recording is set up to be finalized
                        // with error code 4 and the shared PENDING_ERROR cause.
                        if (recorderSession.streamStatus == 3) {
                            toFinalize = recorderSession.queuedRecording;
                            recorderSession.queuedRecording = null;
                            recorderSession.refreshState();
                            cause = RecorderSession.PENDING_ERROR;
                            finalizeError = 4;
                            startFlag = stateFlag;
                        } else {
                            // A pending request is activated only when no recording is active and
                            // no reset is needed; otherwise a warning is logged and nothing is
                            // started.
                            if (recorderSession.activeRecording == null && !recorderSession.needsReset) {
                                if (recorderSession.pendingRequest != null) {
                                    toStart = recorderSession.activateRecording(recorderSession.state);
                                    toFinalize = null;
                                    finalizeError = 0;
                                } else {
                                    finalizeError = 0;
                                    toFinalize = null;
                                }
                            } else {
                                Logger2.warn("Recorder", "PendingRecording is not handled, active recording = " + recorderSession.activeRecording + ", need reset flag = " + recorderSession.needsReset);
                                finalizeError = 0;
                                toFinalize = null;
                            }
                            startFlag = stateFlag;
                            cause = null;
                        }
                    }
                }
                // The branches above set at most one of toStart and toFinalize, so exactly one of
                // start, finalize or nothing happens.
                if (toStart != null) {
                    recorderSession.startRecording(toStart, startFlag);
                } else if (toFinalize != null) {
                    recorderSession.finalizeRecording(toFinalize, finalizeError, cause);
                }
                return;
            }
            default: {
                SurfaceRequest2 surfaceRequest2 = recorderSession.surfaceRequest;
                // A retry cannot proceed without a stored surface request, so its absence is
                // raised as an AssertionError.
                if (surfaceRequest2 == null) {
                    throw new AssertionError("surface request is required to retry initialization.");
                }
                recorderSession.initialize(surfaceRequest2, recorderSession.surfaceParams, false);
                return;
            }
        }
    }
}
