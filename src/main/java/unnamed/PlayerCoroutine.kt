package unnamed

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import java.io.File
import org.garlefen.antiradar.MyApp

/**
 * option PLAY loads the current video and STATE plays or pauses it. A mismatched control type
 * throws ClassCastException.
 */
class PlayerCoroutine(private val option: Int, private val control: Any, private val status: Boolean) {
    fun run() {
        when (this.option) {
            PLAY -> (this.control as ExoPlayer).run {
                val videoFile = AppState.videoFiles[AppState.index]
                // Local videos live in a folder named after the file and are stored as <name>.mp4.
                val localPath = MyApp.instance.filesDir.path + "/" + videoFile + "/" + videoFile + ".mp4"
                // Videos from index 4 on are read from local storage when present, else a bundled default is used.
                val item = MediaItem.fromUri(
                    if (AppState.index >= 4) {
                        if (File(localPath).exists()) Uri.parse(localPath) else Uri.parse("asset:///video/my.mp4")
                    } else {
                        // Indexes below 4 use bundled assets named exactly by videoFile.
                        Uri.parse("asset:///video/" + videoFile)
                    }
                )
                setMediaItem(item)
                repeatMode = Player.REPEAT_MODE_ALL
                prepare()
                // With status false the item is prepared but stays paused.
                if (this@PlayerCoroutine.status) this.play()
            }

            STATE -> (this.control as ExoPlayer).run { if (this@PlayerCoroutine.status) play() else pause() }
        }
    }

    companion object {
        const val PLAY = 0
        const val STATE = 1
    }
}
