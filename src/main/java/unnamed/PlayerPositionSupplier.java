/*
 * Adapts a Player to SimpleBasePlayer's PositionSupplier. Each get call reads one of five
 * positions or durations, chosen by kind, live from the player rather than using a value captured
 * earlier.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;

public final class PlayerPositionSupplier implements SimpleBasePlayer.PositionSupplier {
    // Selects which position of the player get returns.
    public final int kind;
    public final Player player;

    public PlayerPositionSupplier(Player player, int i) {
        this.kind = i;
        this.player = player;
    }

    @Override // androidx.media3.common.SimpleBasePlayer.PositionSupplier
    public final long get() {
        // Kinds 0 to 3 return the current, buffered, content and content-buffered positions. Any
        // other kind returns the total buffered duration.
        switch (this.kind) {
            case 0:
                return this.player.getCurrentPosition();
            case 1:
                return this.player.getBufferedPosition();
            case 2:
                return this.player.getContentPosition();
            case 3:
                return this.player.getContentBufferedPosition();
            default:
                return this.player.getTotalBufferedDuration();
        }
    }
}
