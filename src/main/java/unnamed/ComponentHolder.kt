/*
 * Bundles several unrelated helpers behind four untyped slots, context, factory, config and state,
 * whose meaning depends on which constructor filled them. Each method casts the slots to the types
 * it expects, so a method works only on an instance built by the matching constructor or by the
 * general four-argument one. The uses cover view-model lookup under a lock, an emoji metadata tree
 * built from a packed buffer, notification action conversion, recorder audio callbacks, cached
 * camera output sizes and video quality profiles, action-mode menu wrappers, fragment animation
 * cancellation and fragment component building.
 */
package unnamed

import android.app.Notification
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Icon
import android.hardware.camera2.params.StreamConfigurationMap
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.drawable.IconCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder

import java.util.Objects

import kotlin.reflect.KClass

class ComponentHolder : BuilderAccess, ComponentBuilderBridge, ProfileProvider, CancelListener, EncoderCallback {

    /**
     * The four slots carry no fixed type; a cast in a method fails with ClassCastException when
     * the instance was built for a different purpose.
     */
    var context: Any? = null
    var factory: Any? = null
    var config: Any? = null
    var state: Any? = null

    constructor(context: Any?, factory: Any?, config: Any?, state: Any?) {
        this.context = context
        this.factory = factory
        this.config = config
        this.state = state
    }

    /**
     * The SyncLock placed in state is the monitor getViewModel synchronizes on, so lookups and
     * insertions into the store are serialized.
     */
    constructor(store: ModelStore, factory: ModelFactory, defaultExtras: DefaultExtras) {
        context = store
        this.factory = factory
        config = defaultExtras
        state = SyncLock(16)
    }

    constructor(
        cameraRepository: CameraRegistry,
        cameraCoordinator: CameraLinker,
        useCaseConfigFactory: ConfigFactory,
        streamSpecsCalculator: ErrorHandler
    ) {
        context = cameraRepository
        factory = cameraCoordinator
        config = useCaseConfigFactory
        state = streamSpecsCalculator
    }

    /**
     * Builds the lookup tree from the metadata list, keeping the typeface in state and one id per
     * entry in a char array in factory. A count read from field 6 that is absent gives zero, an
     * empty array and no loop passes; a count of 3 gives a 6-char array, two slots per entry.
     */
    constructor(typeface: Typeface, metadataList: MetadataList) {
        state = typeface
        context = metadataList
        config = MetadataNode(1024)
        // Length of the metadata vector stored in field 6 of the table.
        val charOffset = metadataList.offset(6)
        val charCount = if (charOffset != 0) {
            val position = charOffset + metadataList.position
            val vectorStart = metadataList.buffer.getInt(position) + position
            metadataList.buffer.getInt(vectorStart)
        } else {
            0
        }
        factory = CharArray(charCount * 2)
        val countOffset = metadataList.offset(6)
        // The same vector length is read again to bound the loop, so the loop visits exactly as
        // many entries as the array has pairs of slots.
        val count = if (countOffset != 0) {
            val position = countOffset + metadataList.position
            val vectorStart = metadataList.buffer.getInt(position) + position
            metadataList.buffer.getInt(vectorStart)
        } else {
            0
        }
        for (index in 0 until count) {
            val metadata = EmojiMetadata(this, index)
            val idItem = metadata.item()
            val idOffset = idItem.offset(4)
            // Writes the entry's id as UTF-16 at slot index times 2; an id above U+FFFF fills both
            // slots, while a smaller one fills only the first and leaves the second as zero.
            Character.toChars(
                if (idOffset != 0) idItem.buffer.getInt(idOffset + idItem.position) else 0,
                factory as CharArray,
                index * 2
            )
            val lengthItem = metadata.item()
            val lengthOffset = lengthItem.offset(16)
            val codepointLength = if (lengthOffset != 0) {
                val position = lengthOffset + lengthItem.position
                val vectorStart = lengthItem.buffer.getInt(position) + position
                lengthItem.buffer.getInt(vectorStart)
            } else {
                0
            }
            // An entry whose code point list is empty or absent fails this check before anything
            // is put into the tree.
            Checks.check("invalid metadata codepoint length", codepointLength > 0)
            val root = config as MetadataNode
            val endItem = metadata.item()
            val endOffset = endItem.offset(16)
            val endLength = if (endOffset != 0) {
                val position = endOffset + endItem.position
                val vectorStart = endItem.buffer.getInt(position) + position
                endItem.buffer.getInt(vectorStart)
            } else {
                0
            }
            // Passes the range 0 to length minus one; for an entry with 2 code points that is 0 to
            // 1.
            root.put(metadata, 0, endLength - 1)
        }
    }

    /**
     * Used by the recorder callbacks: stop clears the completer, onAudioData and onConfigUpdate
     * work on the recorder, and onEncodedData reports to the listener.
     */
    constructor(
        recorder: RecorderSession,
        completer: CaptureResultCallback,
        errorListener: RecordingEventListener,
        recording: RecordingHandle
    ) {
        state = recorder
        context = completer
        factory = errorListener
        config = recording
    }

    constructor()

    /**
     * Converts the action to a platform Notification.Action and adds it to the
     * Notification.Builder held in factory; an action without an icon gets a null icon.
     */
    fun addAction(action: ActionSpec) {
        val compat: IconCompat? = action.iconCompat()
        val allowGeneratedReplies = action.allowGeneratedReplies
        val extras: Bundle? = action.extras
        val icon: Icon? = compat?.toIcon(null)
        val title: CharSequence? = action.title
        val intent: PendingIntent? = action.actionIntent
        val builder = Notification.Action.Builder(icon, title, intent)
        val remoteInputs = action.remoteInputs
        if (remoteInputs != null) {
            val inputs = arrayOfNulls<RemoteInput>(remoteInputs.size)
            if (remoteInputs.isNotEmpty()) {
                // Remote inputs cannot be converted here.
                throw NullPointerException()
            }
            for (input in inputs) {
                builder.addRemoteInput(input!!)
            }
        }
        // Copies the extras into a new Bundle, so the keys added below do not change the action's
        // own bundle.
        val bundle = if (extras != null) Bundle(extras) else Bundle()
        bundle.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies)
        val sdk = Build.VERSION.SDK_INT
        builder.setAllowGeneratedReplies(allowGeneratedReplies)
        bundle.putInt("android.support.action.semanticAction", 0)
        // Each SDK-gated step runs only on that API level or newer, so on API 31 all three run, in
        // ascending order.
        if (sdk >= 28) {
            NotificationApi28.configureAction(builder)
        }
        if (sdk >= 29) {
            NotificationApi29.configureAction(builder)
        }
        if (sdk >= 31) {
            NotificationApi31.configureAction(builder)
        }
        bundle.putBoolean("android.support.action.showsUserInterface", action.showsUserInterface)
        builder.addExtras(bundle)
        (factory as Notification.Builder).addAction(builder.build())
    }

    /**
     * Calls findProfile, so a check also fills the profile cache for that quality.
     */
    override fun hasQualityEntry(requestConfig: Int): Boolean {
        return findProfile(requestConfig) != null
    }

    /**
     * Needs fragment() to have stored the fragment first; requireSet fails when state is not yet
     * set.
     */
    override fun build(): FragmentComponent {
        Logger2.requireSet(Fragment::class.java, state as Fragment)
        return FragmentCImpl(
            context as ApplicationComponent,
            factory as ActivityRetainedComponent,
            config as ActivityComponentImpl
        )
    }

    override fun stop() {
        (context as CaptureResultCallback).set(null)
    }

    /**
     * Audio data is always closed on every path: after a write, after caching a copy, after being
     * dropped, and before rethrowing a failure.
     */
    override fun onAudioData(encodedData: ConfigListener) {
        val recording = config as RecordingHandle
        val recorder = state as RecorderSession

        // Audio state 3 means audio is off; data arriving then is closed and reported as an
        // AssertionError.
        if (recorder.audioState == 3) {
            encodedData.close()
            throw AssertionError("Audio is not enabled but audio encoded data is being produced.")
        }

        if (recorder.muxer == null) {
            // Muxer not started yet.
            if (!recorder.isStopping) {
                // Caches a copy, since the original is closed below; the muxer starts only once a
                // video frame has also been cached, so the first audio packet before any video
                // just waits.
                recorder.audioDataCache.add(CopiedData(encodedData))

                if (recorder.cachedVideoData != null) {
                    Logger2.debug("Recorder", "Received audio data. Starting muxer...")
                    recorder.startMuxer(recording)
                } else {
                    Logger2.debug(
                        "Recorder",
                        "Cached audio data while we wait for video keyframe before starting muxer."
                    )
                }
            } else {
                Logger2.debug("Recorder", "Drop audio data since recording is stopping.")
            }
            encodedData.close()
            return
        }

        try {
            recorder.writeAudioData(encodedData, recording)
        } catch (e: Throwable) {
            try {
                encodedData.close()
            } catch (e1: Throwable) {
                // Keeps a close failure attached to the write failure instead of replacing it.
                e.addSuppressed(e1)
            }
            throw e
        }
        encodedData.close()
    }

    /**
     * Lists every null property in the message, not just the first; with only context null it
     * throws "Missing required properties: qualitySelector".
     */
    fun createSpec(): VideoSpecValue {
        var missing = if ((context as ErrorHandler?) == null) " qualitySelector" else ""
        if ((factory as Int?) == null) {
            missing = missing + " encodeFrameRate"
        }
        if ((config as Range<Int>?) == null) {
            missing = TextJoin.join(missing, " bitrate")
        }
        if ((state as Int?) == null) {
            missing = TextJoin.join(missing, " aspectRatio")
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return VideoSpecValue(
            context as ErrorHandler?,
            factory as Int?,
            config as Range<Int>?,
            state as Int?
        )
    }

    /**
     * Must run on the main thread. The main stage is released and a task with index 0 on its close
     * future gets the main receiver; a side stage, if any, gets index 1 with no receiver; the
     * extra stage with index 2 is released only when there is more than one output. The direct
     * executor runs each task on the thread that completes the future.
     */
    fun release() {
        Threads.checkMainThread()
        val session = factory as ProcessingSession
        Threads.checkMainThread()
        val stages = session.stageSet as StageSet
        Objects.requireNonNull(stages)
        val mainReceiver = session.mainReceiver as OutputReceiver
        Objects.requireNonNull(mainReceiver)
        val extraReceiver = session.extraReceiver as OutputReceiver?
        val mainStage = stages.mainStage
        Objects.requireNonNull(mainStage)
        mainStage.release()
        val closingStage = stages.mainStage
        Objects.requireNonNull(closingStage)
        Logger2.wrapFuture(closingStage.closeFuture)
            .addListener(ReceiverTask(mainReceiver, 0), ExecutorsHelper.direct())
        val sideStage = stages.sideStage
        if (sideStage != null) {
            sideStage.release()
            Logger2.wrapFuture(stages.sideStage.closeFuture)
                .addListener(ReceiverTask(null, 1), ExecutorsHelper.direct())
        }
        if (stages.outputs.size > 1) {
            val extraStage = stages.extraStage
            if (extraStage != null) {
                extraStage.release()
                Logger2.wrapFuture(stages.extraStage.closeFuture)
                    .addListener(ReceiverTask(extraReceiver, 2), ExecutorsHelper.direct())
            }
        }
        // Only checks that the token is set.
        config as CompletionToken
    }

    /**
     * Stores the fragment for build and returns this, so calls can be chained.
     */
    override fun fragment(fragment: Fragment): FragmentComponentBuilder {
        this.state = fragment
        return this
    }

    override fun onConfigUpdate(outputConfig: OutputConfigInfo) {
        (state as RecorderSession).audioOutputConfig = outputConfig
    }

    /**
     * Only the first error is forwarded; once the recorder has an audio error stored, later ones
     * are not reported.
     */
    override fun onEncodedData(error: ErrorInfo) {
        if ((state as RecorderSession).audioError == null) {
            (factory as RecordingEventListener).accept(error)
        }
    }

    /**
     * Finds the wrapper for a mode by identity, skipping null entries, and adds a new one when
     * none matches, so each mode keeps a single wrapper across calls.
     */
    fun getOrCreateMenuWrapper(mode: ViewModelOwner): ActionModeWrapper {
        val wrapperList = config as ArrayList<ActionModeWrapper?>
        val listSize = wrapperList.size
        for (index in 0..listSize - 1) {
            val wrapper = wrapperList.get(index)
            if (wrapper != null && wrapper.mode === mode) {
                return wrapper
            }
        }
        val wrapper = ActionModeWrapper(context as Context, mode)
        wrapperList.add(wrapper)

        return wrapper
    }

    /**
     * Results are cached per format, and a clone is returned so that callers cannot change the
     * cached array.
     */
    fun getOutputSizes(
        format: Int
    ): Array<Size>? {
        val outputSizesCache = config as HashMap<Int, Array<Size>?>
        if (outputSizesCache.containsKey(format)) {
            if (outputSizesCache[format] == null) {
                return null
            } else {
                return (outputSizesCache[format])!!.clone()
            }
        }
        var outputSizes: Array<Size>? = null
        try {
            outputSizes =
                ((context as ConfigMapImpl).target as StreamConfigurationMap).getOutputSizes(format)
        } catch (t: Throwable) {
            Logger2.warnWithThrowable(
                "StreamConfigurationMapCompat",
                "Failed to get output sizes for $format",
                t
            )
        }
        // A failed or empty lookup is logged and returned without caching, so the next call for
        // that format asks the map again.
        if (outputSizes == null || outputSizes.size == 0) {
            Logger2.warn(
                "StreamConfigurationMapCompat",
                "Retrieved output sizes array is null or empty for format $format"
            )
            return outputSizes
        }
        // Only the filtered list is cached and returned.
        val filteredSizes: Array<Size> =
            (factory as ErrorHandler).filterSizes(outputSizes, format)

        outputSizesCache.put(format, filteredSizes)

        return filteredSizes.clone()
    }

    override fun getProfile(requestConfig: Int): CaptureSession? {
        return findProfile(requestConfig)
    }

    /**
     * Results, including null ones, are cached per request value in state, so a quality with no
     * usable size is never searched again.
     */
    fun findProfile(requestConfig: Int): CaptureSession? {
        // Look up in the table of already resolved qualities.
        val profileCache = state as LinkedHashMap<Int, CaptureSession?>
        if (profileCache.containsKey(requestConfig)) {
            return profileCache[requestConfig]
        }

        var qualityProfiles: QualityLevel? = null
        // Takes the first quality level in factory whose value equals the request; with no match
        // the result is null.
        for (qualityProfile in (factory as List<*>)) {
            if ((qualityProfile as QualityLevel).value == requestConfig) {
                qualityProfiles = qualityProfile
                break
            }
        }
        var videoProfile: VideoFormatSpec? = null
        if (qualityProfiles != null) {
            // Tries the quality's sizes in order, skipping those missing from the supported list
            // in config, and stops at the first one the AVC encoder accepts.
            for (expectedVideoQuality in qualityProfiles.sizes as List<Size>) {
                if (((config as Lazy<*>).value as List<*>).contains(expectedVideoQuality)) {
                    val width = expectedVideoQuality.width
                    val height = expectedVideoQuality.height
                    // Requested bitrate per level: UHD 40,000,000, FHD 10,000,000, HD 4,000,000,
                    // SD 2,000,000; any other level throws.
                    val requestedBitrate: Int =
                        if (qualityProfiles == QualityLevel.UHD) {
                            40000000
                        } else if (qualityProfiles == QualityLevel.FHD) {
                            10000000
                        } else if (qualityProfiles == QualityLevel.HD) {
                            4000000
                        } else if (qualityProfiles == QualityLevel.SD) {
                            2000000
                        } else {
                            throw IllegalArgumentException(
                                "Undefined bitrate for quality: $qualityProfiles"
                            )
                        }
                    videoProfile = createVideoFormat(
                        this, width, height, requestedBitrate
                    )
                    val videoCapabilities: EncoderCapabilities? =
                        EncoderLookup.find("video/avc")
                    if (videoCapabilities != null && videoCapabilities.isSizeSupported(width, height)) {
                        // Clamps to the encoder's range and rebuilds the format only when clamping
                        // changed the value; 40,000,000 against an upper bound of 20,000,000 gives
                        // a format at 20,000,000.
                        val supportedBitrate =
                            (videoCapabilities.bitrateRange() as Range<Int>).clamp(requestedBitrate)
                        videoProfile =
                            if (supportedBitrate != requestedBitrate) createVideoFormat(
                                this, width, height,
                                supportedBitrate
                            ) else videoProfile
                    } else {
                        // A size the encoder does not support, or no AVC encoder at all, clears
                        // the format so the next size is tried.
                        videoProfile = null
                    }
                    if (videoProfile != null) {
                        break
                    }
                }
            }
        }
        // Wraps the chosen video format with one fixed audio/mp4a-latm audio profile.
        val profile: ProfilesValue? =
            if (videoProfile != null) ProfilesValue.create(
                60, 2,
                listOf(
                    AudioProfileValue(3, "audio/mp4a-latm", 96000, 44100, 1, 2)
                ),
                listOf(videoProfile)
            ) else null
        profileCache[requestConfig] = profile
        return profile
    }

    /**
     * Runs under the SyncLock in state. A stored model of the requested class is returned, first
     * attached to the factory's registry and lifecycle when the factory is a StateAwareFactory
     * that has a lifecycle. A missing key or a model of another class leads to a new model.
     */
    fun getViewModel(key: String, modelClass: KClass<*>): StoredModel {
        return synchronized(state as SyncLock) {
            val store = context as ModelStore
            val existing = store.map.get(key) as StoredModel?
            if (modelClass.isInstance(existing)) {
                val modelFactory = factory as ModelFactory
                if (modelFactory is StateAwareFactory) {
                    val lifecycle = modelFactory.lifecycle
                    if (lifecycle != null) {
                        val registry = modelFactory.registry
                        ClassNames.attachHandle(existing!!, registry!!, lifecycle)
                    }
                }
                existing!!
            } else {
                val extras = ExtrasMap(config as DefaultExtras)
                extras.set(ExtrasKeys.modelKey, key)
                val modelFactory = factory as ModelFactory
                // An AbstractMethodError falls back from the KClass overload to the Class overload
                // with extras and then to the Class-only one.
                val created: StoredModel = try {
                    modelFactory.create(modelClass, extras)
                } catch (e1: AbstractMethodError) {
                    try {
                        modelFactory.create(modelClass.java, extras)
                    } catch (e2: AbstractMethodError) {
                        modelFactory.create(modelClass.java)
                    }
                }
                // Replaces the entry under the key and clears the model it replaced.
                val previous = store.map.put(key, created) as StoredModel?
                previous?.`clear$lifecycle_viewmodel_release`()
                created
            }
        }
    }

    fun onMenuItemClicked(
        mode: ViewModelOwner,
        menuItem: MenuItem?
    ): Boolean {
        // Wraps both the mode and the item before handing them to the callback in factory.
        return (factory as ActionMode.Callback).onActionItemClicked(
            getOrCreateMenuWrapper(mode),
            MenuItemWrapper(context as Context, menuItem as InternalMenuItem?)
        )
    }

    override fun onCancel() {
        val view = context as View
        // Stops the animation and ends the view transition on the container held in factory, so
        // the view is no longer kept as transitioning.
        view.clearAnimation()
        (factory as ViewGroup).endViewTransition(view)
        (config as androidx.fragment.app.c).a()
        // Level 2 is Log.VERBOSE, so the message appears only when verbose fragment logging is on.
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v(
                "FragmentManager",
                "Animation from operation ${state as androidx.fragment.app.q} has been cancelled."
            )
        }
    }

    fun createActionMode(
        mode: ViewModelOwner,
        menu: Menu
    ): Boolean {
        val callback = factory as ActionMode.Callback
        val wrapper = getOrCreateMenuWrapper(mode)
        val menuCache = state as MenuCache
        // Menu wrappers are cached by the original menu, so creating the action mode again with
        // the same menu reuses its wrapper.
        var wrappedMenu = menuCache.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(context as Context, menu as DeviceRequest)
            menuCache.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu)
    }

    companion object {
        /**
         * Builds an AVC format at 30 frames per second; only width, height and bitrate vary
         * between calls, and every other field is the same fixed value each time.
         */
        @JvmStatic
        fun createVideoFormat(
            videoEncoderConfigBuilder: ComponentHolder,
            width: Int,
            height: Int,
            bitrate: Int
        ): VideoFormatSpec {

            val videoMime = "video/avc"

            val videoEncodingProfile: Int = 2
            val chromaSubsampling: Int = -1
            val colorSpace: Int = 0
            val bitrateMode: Int = 8
            val hdrProfile: Int = 0
            val frameRate: Int = 30

            return VideoFormatSpec(
                videoEncodingProfile, videoMime, bitrate,
                frameRate, width, height, chromaSubsampling,
                bitrateMode, colorSpace, hdrProfile
            )
        }
    }
}
