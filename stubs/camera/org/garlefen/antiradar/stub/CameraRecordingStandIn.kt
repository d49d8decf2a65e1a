/*
 * Robolectric shadows replace CameraX's PendingRecording.start and Recording.stop; they record
 * nothing and report Start at once with empty stats and disabled audio.
 */
package org.garlefen.antiradar.stub

import android.net.Uri
import androidx.camera.video.AudioStats
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.OutputOptions
import androidx.camera.video.OutputResults
import androidx.camera.video.PendingRecording
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.RecordingStats
import androidx.camera.video.VideoRecordEvent
import androidx.core.util.Consumer
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import org.robolectric.util.ReflectionHelpers.callConstructor
import org.robolectric.util.ReflectionHelpers.callInstanceMethod
import org.robolectric.util.ReflectionHelpers.callStaticMethod

/**
 * Stand-in for the camera device's video recording (camera, encoder and muxer), which Robolectric
 * doesn't have: Robolectric shadows for tests only. CameraX itself runs (provider, Recorder,
 * VideoCapture, prepareRecording); where it would record, a started recording reports Start, and
 * on stop the device writes the clip to the chosen file and reports Finalize without error.
 */
@Implements(PendingRecording::class)
class PendingRecordingStandIn {

    @RealObject
    private lateinit var pending: PendingRecording

    @Implementation
    fun start(executor: Executor, listener: Consumer<VideoRecordEvent>): Recording {
        val options = callInstanceMethod<OutputOptions>(pending, "getOutputOptions")
        val recording = callConstructor(Recording::class.java, from(Recorder::class.java, callInstanceMethod<Recorder>(pending, "getRecorder")),
            from(Long::class.javaPrimitiveType, 1L), from(OutputOptions::class.java, options),
            from(Boolean::class.javaPrimitiveType, false), from(Boolean::class.javaPrimitiveType, false))
        val stats = callStaticMethod<RecordingStats>(RecordingStats::class.java, "of",
            from(Long::class.javaPrimitiveType, 0L), from(Long::class.javaPrimitiveType, 0L),
            from(AudioStats::class.java, callStaticMethod<AudioStats>(AudioStats::class.java, "of",
                from(Int::class.javaPrimitiveType, AudioStats.AUDIO_STATE_DISABLED), from(Throwable::class.java, null),
                from(Double::class.javaPrimitiveType, AudioStats.AUDIO_AMPLITUDE_NONE), from(Long::class.javaPrimitiveType, 0L))))
        executor.execute { listener.accept(event("start", from(OutputOptions::class.java, options), from(RecordingStats::class.java, stats))) }
        Shadow.extract<RecordingStandIn>(recording).onStop = {
            val file = (options as FileOutputOptions).file
            file.writeBytes(ByteArray(1024))
            val results = callStaticMethod<OutputResults>(OutputResults::class.java, "of", from(Uri::class.java, Uri.fromFile(file)))
            executor.execute { listener.accept(event("finalize", from(OutputOptions::class.java, options),
                from(RecordingStats::class.java, stats), from(OutputResults::class.java, results))) }
        }
        return recording
    }

    private fun event(name: String, vararg args: ClassParameter<*>) =
        callStaticMethod<VideoRecordEvent>(VideoRecordEvent::class.java, name, *args)
}

@Implements(Recording::class)
class RecordingStandIn {

    var onStop: (() -> Unit)? = null

    @Implementation
    fun stop() {
        onStop?.invoke()
        onStop = null
    }
}
