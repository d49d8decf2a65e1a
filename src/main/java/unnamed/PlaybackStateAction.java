/*
 * Zero-argument action with two unrelated behaviours chosen by kind, sharing six untyped fields.
 * Kind 0 treats them as Compose states and toggles video playback for the file in fileState. Any
 * other kind reads the same six fields as an assembler, an inflater, a list, a map and two lists,
 * and returns the assembler's result. Callers must store objects of the types the chosen branch
 * casts to.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.media3.exoplayer.ExoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlaybackStateAction implements Function0 {
    public final int kind;
    public final Object fileState;
    public final Object playingState;
    public final Object player;
    public final Object pausedState;
    public final Object stoppedState;
    public final Object sourceState;

    public PlaybackStateAction(
            Object fileState,
            Object playingState,
            Object player,
            Object pausedState,
            Object stoppedState,
            Object sourceState,
            int kind) {
        this.kind = kind;
        this.fileState = fileState;
        this.playingState = playingState;
        this.player = player;
        this.pausedState = pausedState;
        this.stoppedState = stoppedState;
        this.sourceState = sourceState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                State fileState = (MutableState) this.fileState;
                MutableState playingState = (MutableState) this.playingState;
                MutableState videoPlayer = (MutableState) this.player;
                MutableState _isPaused = (MutableState) this.pausedState;
                MutableState _isStopped = (MutableState) this.stoppedState;
                State playerState = (MutableState) this.sourceState;

                // With no file selected the action changes nothing and still returns Unit.
                File existingFile = (File) fileState.getValue();
                if (existingFile != null) {
                    TextLogStream logger = AppLog.logger;
                    logger.log(
                            PathShapes.concatTwo(
                                    "Playing video: ", existingFile.getAbsolutePath()));
                    // The cast unboxes the state's Boolean, so playingState must not hold null
                    // here.
                    boolean isPlaying = (boolean) playingState.getValue();
                    if (isPlaying) {
                        ExoPlayer player1 = (ExoPlayer) videoPlayer.getValue();
                        if (player1 != null) {
                            // The player is released before its state is cleared, because after
                            // setValue(null) the reference would be lost and the instance left
                            // unreleased.
                            player1.release();
                        }
                        videoPlayer.setValue(null);
                        playingState.setValue(false);
                        _isPaused.setValue(false);
                        // Stopping leaves paused false and stopped true.
                        _isStopped.setValue(true);
                    } else {
                        PlayerHolder playerState1 = (PlayerHolder) playerState.getValue();
                        if (playerState1 != null) {
                            // Starting stops the holder's player, then sets playingState to true;
                            // paused and stopped keep their values.
                            playerState1.player.stop();
                        }
                        playingState.setValue(true);
                    }
                }
                return Unit.INSTANCE;
            }
            default:
                StackAssembler onClick = (StackAssembler) fileState;
                ViewInflater inflater = (ViewInflater) playingState;
                List this_ = (List) player;
                HashMap sessionServices = (HashMap)pausedState;
                ArrayList libraryStacks = (ArrayList)stoppedState;
                ArrayList settingsStacks = (ArrayList)sourceState;

                // The six fields are passed to assemble in constructor order, after fileState,
                // which is the assembler itself.
                return onClick.assemble(inflater, this_, sessionServices, libraryStacks, settingsStacks);
        }
    }
}
