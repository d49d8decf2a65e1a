/*
 * Plays short sounds one at a time from a four-slot queue, which a coroutine started on the IO
 * dispatcher at construction drains forever. addDeferredSound enqueues names and limits how many
 * '&' sounds wait. playSound picks usage, content type and focus from settings, requests focus,
 * loads the file from assets or the app's files directory, optionally boosts loudness, then
 * suspends until the sound completes or fails. releasePlayer undoes all of it: it clears the
 * active state after a priority sound, releases the enhancer, abandons focus and frees the player.
 * Changes to ampersandCount and the queue clear happen under synchronized(this).
 */
package unnamed

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.audiofx.LoudnessEnhancer
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import timber.log.Timber

@Singleton
class SoundPlayer @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * Set as soon as the player is created, so releasePlayer can free it even if setup fails
     * later.
     */
    private var mediaPlayer: MediaPlayer? = null
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Kept so releasePlayer can abandon the same request.
     */
    private var focusRequest: AudioFocusRequest? = null
    /**
     * With capacity 4, offer drops a name when the queue is full, and take blocks the player loop
     * while it is empty.
     */
    private val pendingSounds = LinkedBlockingQueue<String>(4) // очередь звуков
    @Inject
    lateinit var sharedRepo: MainStateHolder
    /**
     * True when the last started sound had no '&'; it tells releasePlayer to clear the active
     * state.
     */
    private var isPriority = false
    /**
     * Counts the '&' sounds treated as waiting; addDeferredSound raises it and playSound lowers
     * it.
     */
    private var ampersandCount = 0
    /**
     * Created per sound when boosting applies, and released together with the player.
     */
    private var loudnessEnhancer: LoudnessEnhancer? = null

    init {
        // take blocks this IO thread between sounds, and because playSound returns only after its
        // sound ends, sounds never overlap.
        GlobalScope.launch(Dispatchers.IO) {
            // Проигрываем звуки из очереди по одному
            while (true) playSound(pendingSounds.take())
        }
    }

    /**
     * Each field is set to null after it is released, so a repeated call finds nothing left to
     * free.
     */
    fun releasePlayer() {
        // Clears the active state only when the sound being released was a priority one.
        if (isPriority) {
            sharedRepo.setActive(false)
        }
        try {
            loudnessEnhancer?.release()
            loudnessEnhancer = null
            focusRequest?.let {
                audioManager.abandonAudioFocusRequest(it)
                focusRequest = null
            }
            mediaPlayer?.let {
                try {
                    // Listeners are detached before stop and release, so neither one runs on a
                    // player being torn down.
                    it.setOnCompletionListener(null)
                    it.setOnErrorListener(null)
                    if (it.isPlaying) it.stop()
                    it.release()
                } catch (e: Exception) {
                    Timber.e(e, "MySound - mediaPlayer release error")
                } finally {
                    // Cleared in finally, so a failed release still leaves no stale player.
                    mediaPlayer = null
                }
            }
        } catch (e: Exception) {
            Timber.e("MySound - abandonFocus error=$e")
        }
    }

    /**
     * Plays one sound name and returns only after the sound ends or fails, or after setup is
     * abandoned.
     */
    private suspend fun playSound(sound: String) {
        // "no" is dropped before any state or counter is touched.
        if (sound == "no") return

        // Если состояние не активно, пропускаем только звуки sound_on/sound_off
        // A skipped '&' sound is counted off as one that plays.
        if (!sharedRepo.activeStateRef.value && !sound.startsWith("sound_on") && !sound.startsWith("sound_off")) {
            if (sound.contains("&")) synchronized(this) { ampersandCount-- }
            return
        }

        // Если звук не содержит '&', то это приоритетный звук
        isPriority = !sound.contains("&")
        // Priority sounds mark the state active. Each '&' sound lowers ampersandCount, balancing
        // the increment made in addDeferredSound.
        if (isPriority) {
            sharedRepo.setActive(true)
        } else synchronized(this) { ampersandCount-- }

        val s = AppState.look
        // A setting of 0, or any value outside 1..6, falls back to media; for example, 6 gives
        // navigation guidance.
        val audioStream = when (s.audioChannel) {
            1 -> AudioAttributes.USAGE_NOTIFICATION_EVENT
            2 -> AudioAttributes.USAGE_ASSISTANCE_SONIFICATION
            3 -> AudioAttributes.USAGE_ALARM
            4 -> AudioAttributes.USAGE_VOICE_COMMUNICATION
            5 -> AudioAttributes.USAGE_ASSISTANT
            6 -> AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE
            else -> AudioAttributes.USAGE_MEDIA    // обычный звук
        }
        // For example, navigation guidance usage is paired with speech content, and alarm usage
        // with sonification.
        val audioAttributes = AudioAttributes.Builder().setUsage(audioStream)
            .setContentType(
                when (audioStream) {
                    AudioAttributes.USAGE_MEDIA -> AudioAttributes.CONTENT_TYPE_MUSIC
                    AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE -> AudioAttributes.CONTENT_TYPE_SPEECH
                    else -> AudioAttributes.CONTENT_TYPE_SONIFICATION
                }
            ).build()
        // While AppState.connected is true, the audioFocus setting is ignored and full focus is
        // requested.
        val audioFocus = if (AppState.connected) AudioManager.AUDIOFOCUS_GAIN // всегда максимально
        else when (s.audioFocus) {
            1 -> AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK // с тихим фоном.
            2 -> AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            3 -> AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
            else -> AudioManager.AUDIOFOCUS_NONE  // без аудио фокуса
        }

        // AUDIOFOCUS_NONE is 0 and the gain constants are positive, so the request is skipped only
        // for setting 0 or unknown values.
        if (audioFocus > 0) { //если = AUDIOFOCUS_NONE то пропускаем
            // Delayed gain is allowed, but a delayed result is not GRANTED, so the check below
            // still gives up in that case.
            focusRequest = AudioFocusRequest.Builder(audioFocus).setAudioAttributes(audioAttributes)
                .setWillPauseWhenDucked(false).setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener { focusChange -> Timber.d("!!! FOCUS CHANGE: $focusChange") }
                .build()
            val result: Int = audioManager.requestAudioFocus(focusRequest!!)
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Timber.w("AudioFocus not granted")
                // At this point only the focus request exists, and releasePlayer abandons it.
                releasePlayer()
                return
            }
        }

        val player: MediaPlayer? = try {
            // voiceNames is indexed by the iVoice setting; an index outside it throws and is
            // handled by the catch below.
            val voiceTitle = AppState.voiceNames[s.iVoice]
            MediaPlayer().apply {
                // Stored before any setup, so releasePlayer can still free this player if a step
                // below fails.
                mediaPlayer = this
                setAudioAttributes(audioAttributes)
                val volume = AppState.scale
                // Names without '&' are voice clips; names with '&' are sound effects.
                val byVoice = !sound.contains("&")
                context.run {
                    // Effects always load from assets, and voice clips do so only when
                    // AppState.index is below 4. For example, "turn" loads voice/<first language
                    // code>/<voiceTitle>/turn.mp3, and "beep&" loads sound/beep.mp3.
                    if (AppState.index < 4 || !byVoice) assets.openFd(
                        if (byVoice) "voice/${AppState.languageCodes[0]}/$voiceTitle/$sound.mp3"
                        else "sound/${sound.replace("&", "")}.mp3"
                    ).apply {
                        // The asset descriptor is closed right after its offset and length are
                        // passed to the player.
                        setDataSource(
                            fileDescriptor, startOffset, length
                        )
                    }
                        .close() else { //Если voiceIndex больше 3 то это пользователский звук.
                        val fileName = File(filesDir, "my/$sound.mp3")
                        // A missing file is only logged; prepare then throws for lack of a data
                        // source, and the catch releases the player.
                        if (fileName.exists()) setDataSource(
                            fileName.absolutePath
                        )
                        else Timber.e("MySound - not found:${fileName.absolutePath}")
                    }
                }
                // Boosting applies only at a volume of 1.0 or less and when not connected; the
                // enhancer is bound to this player's audio session.
                if (volume <= 1.0f && !AppState.connected) {
                    try {
                        // LoudnessEnhancer увеличивает громкость
                        val enhancer = LoudnessEnhancer(audioSessionId)
                        loudnessEnhancer = enhancer
                        enhancer.setTargetGain(AppState.retries); // mB
                        enhancer.setEnabled(true)
                    } catch (e: Exception) {
                        // ошибку усилителя игнорируем
                    }
                }
                setVolume(volume, volume)
                // This synchronous prepare blocks the IO thread until the data is ready.
                prepare()
                start()
            }
        } catch (e: Exception) {
            Timber.e(e, "playSoundNow - error. No sound: $sound")
            releasePlayer()
            null
        }
        // Reached when the catch produced null; releasePlayer runs again here, and the fields it
        // already cleared are skipped.
        if (player == null) {
            releasePlayer(); return
        } // Если Звук не инициализировался, закрываем освобождаем ресурсы и выходим

        try {
            // Suspends until the player reports completion or an error; the isActive checks stop a
            // second callback from resuming twice.
            suspendCancellableCoroutine<Unit> { cont ->
                with(mediaPlayer!!) {
                    // При завершении звука
                    setOnCompletionListener { if (cont.isActive) cont.resume(Unit) }
                    // При ошибке
                    setOnErrorListener { _, what, extra ->
                        Timber.e("playAnySound: Media player error: what=$what, extra=$extra")
                        if (cont.isActive) cont.resumeWithException(Exception("Media Error $what"))
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener.
                        true
                    }
                }
            }
            // Используем withContext(Main) для работы с mediaPlayer
            withContext(Dispatchers.Main.immediate) {
                // After a normal completion, the player and focus are released on the main thread.
                releasePlayer()
            }
        } catch (e: Exception) {
            // A media error resumed above ends up here, and the player is still released.
            Timber.e("playAnySound error=$e")
            withContext(Dispatchers.Main.immediate) {
                releasePlayer()
            }
        }
    }

    /**
     * soundOff first empties the queue, and with it the count. At most two '&' sounds are counted. The count rises only
     * while the queue has room, so offer accepts that name.
     */
    fun addDeferredSound(name: String, soundOff: Boolean) {
        // Если очередь заполнена (4 звука), ничего не делаем (не добавляем новый)
        synchronized(this) {
            // soundOff drops every queued name and resets the count before the new name is
            // considered.
            if (soundOff) {
                pendingSounds.clear()
                ampersandCount = 0
            }
            if (name.contains("&")) {
                // For example, with the count at 1 and three names queued, the count becomes 2 and
                // the name is offered; the next '&' name returns here.
                if (ampersandCount >= 2) return
                else if (pendingSounds.size < 4) ampersandCount++
            }
        }
        // The offer is made outside the lock, and any name arriving while the queue is full is
        // dropped silently.
        pendingSounds.offer(name)
    }

}
