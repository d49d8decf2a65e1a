package unnamed

import android.content.Context
import android.view.TextureView
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer

// Mode 0 builds the dispose effect of the player; any other mode builds the TextureView showing its video.
class PlayerViewFactory(val player: ExoPlayer, val mode: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {

        return when (mode) {

            // Any argument other than a DisposableEffectScope throws ClassCastException. The
            // player is released when the effect leaves composition.
            0 -> (arg as DisposableEffectScope).onDispose {

                player.release()

            }

            else -> TextureView(arg as Context).apply {

                // The player renders into each new view; every call creates another one.
                player.setVideoTextureView(this)

            }

        }

    }

}
