/*
 * Plays short voice and effect clips one at a time. Callers put clip names into a bounded queue
 * with playSound, and a background loop started at construction hands each name to playAnySound,
 * which suspends until the clip finishes or fails. playSoundNow turns the channel and focus
 * settings into audio attributes and an optional focus request, then picks the file from app
 * storage or assets and starts a MediaPlayer. abandonFocus releases the focus, the player and the
 * loudness effect. The fields focusRequest, mediaPlayer, enhancer and isVoice carry state between
 * these calls, so only one clip is tracked at a time.
 */
package org.garlefen.antiradar.utils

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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.repository.SharedRepo

import timber.log.Timber

@Singleton
class MySound @Inject constructor(@ApplicationContext private val context: Context) {
    @Inject
    lateinit var sharedRepo: SharedRepo

    /**
     * Codes compared with MySettings.look.audioChannel in playSoundNow; any other value, such as
     * CHANNEL_MEDIA 0, falls through to USAGE_MEDIA.
     */
    val CHANNEL_NOTIFICATION = 1
    val CHANNEL_SYSTEM = 2
    val CHANNEL_ALARM = 3
    val CHANNEL_VOICE = 4
    val CHANNEL_ASSISTANT = 5
    val CHANNEL_NAVIGATION = 6

    var CHANNEL_MEDIA = 0

    /**
     * Codes compared with MySettings.look.audioFocus; any value outside 1 to 3, such as
     * FOCUS_NO_DUCK 0, maps to AUDIOFOCUS_NONE, and then no focus is requested.
     */
    val FOCUS_DUCK = 1
    val FOCUS_STOP_SOFT = 2
    val FOCUS_STOP_HARD = 3
    var FOCUS_NO_DUCK = 0

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var focusRequest: AudioFocusRequest? = null
    private var mediaPlayer: MediaPlayer? = null
    private var enhancer: LoudnessEnhancer? = null

    /**
     * Set by playAnySound for the current name and read by abandonFocus, so playVideo(false) pairs
     * with the earlier playVideo(true).
     */
    var isVoice = false

    /** кладем звук в очередь воспроизведения.
     *  @param name           имя звука
     *  @param highPriority   если true, то перед добавлением звука очищаем очередь,
     *   иначе звук помещаем в конец очереди.
     */
    fun playSound(name: String, highPriority: Boolean = false) {
        // Clearing drops only the names still waiting; a clip already playing is not interrupted.
        if (highPriority) soundQueue.clear()
        // offer never blocks: when five names are already waiting it returns false, and that
        // result is ignored, so the name is dropped.
        soundQueue.offer(name)
    }

    val soundQueue = LinkedBlockingQueue<String>(5)
    init {
        // take blocks this IO thread while the queue is empty, and playAnySound suspends until its
        // clip ends, so clips play strictly in queue order with no overlap.
        GlobalScope.launch(Dispatchers.IO) {
            while (true) {
                playAnySound(soundQueue.take())
            }
        }
    }

    /** Воспроизводим звук. Функция suspend, поэтому ожидаем завершения воспр. звука.
     */
    suspend fun playAnySound(name: String) {
        if (MyConst.DEBUG_NO_SOUND) return
        if (name == "no") return
        // Names containing sound_on or sound_off bypass the mute setting; every other name is
        // skipped while soundOn is false.
        if (!sharedRepo.soundOn.value!! && !name.contains("sound_on") && !name.contains("sound_off")) return
        // A name containing "&" is an effect and anything else is voice; for example "beep&" is an
        // effect and "alert" is voice.
        isVoice = !name.contains("&")
        if (isVoice) sharedRepo.playVideo(true)
        // начинаем воспроизведение звука. Возвращается MediaPlayer
        val mPlayer = playSoundNow(name)
        // null means focus was refused or setup threw; calling abandonFocus here still resets
        // playVideo and drops any stored focus request.
        if (mPlayer == null) {
            abandonFocus()
            return
        }
        try {
            // Either listener resumes the coroutine, and the isActive check keeps a second
            // callback, or one arriving after cancellation, from resuming it again.
            suspendCancellableCoroutine<Unit> { cont ->
                // Когда воспроизведение завершено -> вызываем resume()
                mediaPlayer!!.setOnCompletionListener {
                    if (cont.isActive) cont.resume(Unit)
                }
                // чтобы корутина не зависла при ошибке воспроизведения
                mediaPlayer!!.setOnErrorListener { mp, what, extra ->
                    Timber.e("MySound - error what=$what extra=$extra")
                    if (cont.isActive) cont.resume(Unit)
                    // Returning true marks the error as handled, so MediaPlayer does not also
                    // invoke the completion listener.
                    true
                    // Consume the error to avoid system interference
                }
            }

            // освобождаем фокус и плеер в главном потоке
            withContext(Dispatchers.Main.immediate) {
                abandonFocus()
            }
        } catch (e: Exception) {
            Timber.e("playAnySound error=$e")
            withContext(Dispatchers.Main.immediate) {
                abandonFocus()
            }
        }
    }

    suspend fun playSoundNow(name: String): MediaPlayer? {
        val androidMainLevel = when(MySettings.look.audioChannel) {
            CHANNEL_SYSTEM  -> AudioAttributes.USAGE_ASSISTANCE_SONIFICATION // "system"
            CHANNEL_NAVIGATION -> AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE
            CHANNEL_ALARM -> AudioAttributes.USAGE_ALARM
            CHANNEL_ASSISTANT -> AudioAttributes.USAGE_ASSISTANT    // "assistant"
            CHANNEL_NOTIFICATION -> AudioAttributes.USAGE_NOTIFICATION_EVENT
            CHANNEL_VOICE -> AudioAttributes.USAGE_VOICE_COMMUNICATION //"voice"
            else -> AudioAttributes.USAGE_MEDIA               //"media"
        }

        // For example, CHANNEL_ALARM 3 gives USAGE_ALARM, which takes the else branch and becomes
        // CONTENT_TYPE_SONIFICATION.
        val androidContentType = when(androidMainLevel) {
            AudioAttributes.USAGE_MEDIA                     -> AudioAttributes.CONTENT_TYPE_MUSIC
            AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE -> AudioAttributes.CONTENT_TYPE_SPEECH
            else                                            -> AudioAttributes.CONTENT_TYPE_SONIFICATION
        }
        val attrs = AudioAttributes.Builder()
            .setUsage(androidMainLevel)
            .setContentType(androidContentType)
            .build()

        // if AA connected, always request full audio focus
        val audioFocus = if (MySettings.aa_connected) {
            // While Android Auto is connected, full gain is requested whatever
            // MySettings.look.audioFocus holds.
            AudioManager.AUDIOFOCUS_GAIN
        } else {
            when(MySettings.look.audioFocus){
                FOCUS_STOP_HARD ->  AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
                FOCUS_STOP_SOFT ->  AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                FOCUS_DUCK ->  AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                else ->  AudioManager.AUDIOFOCUS_NONE
            }
        }
        Timber.w("MySound MyChannelNum=${MySettings.look.audioChannel} usage=$androidMainLevel focus=${MySettings.look.audioFocus} " +
                "AA connected: ${MySettings.aa_connected}")
        // Firstly, request audio focus
        if (audioFocus > 0) {
            // AUDIOFOCUS_NONE is 0, so that case skips this block and plays without any focus
            // request.
            focusRequest = AudioFocusRequest.Builder(audioFocus)
                .setAudioAttributes(attrs)
                .setWillPauseWhenDucked(false)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener { focusChange ->
                    Timber.d("!!! FOCUS CHANGE: $focusChange")
                }.build()

            val result = audioManager.requestAudioFocus(focusRequest!!)
            // Because delayed gain is accepted, the result can be AUDIOFOCUS_REQUEST_DELAYED,
            // which is treated as a refusal; focusRequest stays set and is abandoned by the
            // caller's abandonFocus.
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Timber.w("AudioFocus not granted")
                return null
            }
        }
        // start sound player
        try {
            val iVoice = MySettings.iVoice
            val voice = MySettings.voices[MySettings.iVoice]
            val voicesSize = MySettings.voices.size
            val newVoices = MySettings.look.newVoices
            val voices = MySettings.voices
            Timber.w("iVoice=$iVoice voice=$voice voices.size=$voicesSize newVoices=$newVoices voices=$voices")
            // An index outside voices throws here; the catch below releases focus and returns
            // null.
            val voiceNow = MySettings.voices[MySettings.look.iVoice]
            val mPlayer = MediaPlayer().apply {
                // The field is set before any setup step, so abandonFocus can release this player
                // even if a later step throws.
                mediaPlayer = this
                setAudioAttributes(attrs)
                var volumeKoef = MySettings.volumeKoefVoice

                val isVoice = !name.contains("&")
                // Indexes at or above buildInVoices select user voices read from
                // filesDir/my/<name>.mp3; lower indexes read from assets under
                // voice/<language>/<voice>/.
                val isMp3 = (MySettings.iVoice >= MySettings.buildInVoices) && isVoice
                var path = ""
                if (isMp3) {
                    Timber.d("voiceNow=$voiceNow MySettings.voices[MySettings.iVoice]=${MySettings.voices[MySettings.iVoice]} MySettings.voices[MySettings.look.iVoice]=${MySettings.voices[MySettings.look.iVoice]}")
                    val folder = "my"
                    val fileName = "$name.mp3"
                    val file = File(context.filesDir, "$folder/$fileName")
                    // A missing file is only logged; prepare then throws without a data source,
                    // and the catch returns null.
                    if (file.exists())  this.setDataSource(file.absolutePath)
                    else Timber.e("MySound - not found:" + file.absolutePath)
                } else {
                    // Effects drop the "&", so "beep&" opens sound/beep.mp3 from assets.
                    path = if (isVoice)
                        "voice/" + MySettings.languages[MySettings.iLang] + "/" + "$voiceNow/$name.mp3"
                    else
                        "sound/${name.replace("&", "")}.mp3"
                    Timber.d("MySound - path=$path")
                    val afd = context.assets.openFd(path)
                    setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    // The player keeps its own reference to the descriptor once setDataSource
                    // returns, so the asset handle can be closed now.
                    afd.close()
                }

                Timber.d("AudioManager stream volumes:")
                Timber.d("STREAM_MUSIC: ${audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)}")
                Timber.d("STREAM_VOICE_CALL: ${audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)}")

                if (!MySettings.aa_connected) {
                    // The enhancer is attached to this player's session only when Android Auto is
                    // not connected, and it is kept in enhancer so abandonFocus can release it.
                    val loudnessEnhancer = LoudnessEnhancer(audioSessionId)
                    enhancer = loudnessEnhancer
                    loudnessEnhancer.setTargetGain(MySettings.loudness)
                    loudnessEnhancer.setEnabled(true)
                }

                // The same coefficient is applied to the left and right channels.
                this.setVolume(volumeKoef, volumeKoef)
                prepare()
                start()
            }

            return mPlayer
        }  catch (e: Exception) {
            Timber.e(e, "playSoundNow - error. No sound: $name")
            abandonFocus()
            return null
        }
    }

    /**
     * Clears the focus, player and effect fields, so a repeated call only resets playVideo.
     */
    fun abandonFocus() {
        if (isVoice) sharedRepo.playVideo(false)
        try {
            focusRequest?.let { request ->
                Timber.d("MySound - abandonFocus")
                audioManager.abandonAudioFocusRequest(request)
                focusRequest = null
            }
            mediaPlayer?.let { player ->
                try {
                    // Listeners are cleared before stop and release, so the discarded player
                    // cannot call back into a finished coroutine.
                    player.setOnCompletionListener(null)
                    player.setOnErrorListener(null)
                    if (player.isPlaying) {
                        player.stop()
                    }
                    player.release()
                } catch (e: Exception) {
                    Timber.e(e, "MySound - mediaPlayer release error")
                } finally {
                    // finally clears the field even when release throws, so a repeated call never
                    // touches the same player again.
                    mediaPlayer = null
                }
            }
            enhancer?.release()
            enhancer = null
        } catch (e: Exception) {
            Timber.e("MySound - abandonFocus error=$e")
        }
     }
}
