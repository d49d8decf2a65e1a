/*
 * Routes many unrelated callback interfaces to one object: each overridden method casts `target`
 * to the type it expects and forwards the call to it, and where one interface method serves
 * several uses, `kind` picks the branch. A kind paired with the wrong target type fails with a
 * ClassCastException on its first call, not at construction. The longest path, `send`, opens an
 * HTTP POST, streams a batch through a gzip JSON encoder, and turns the reply into a
 * TransportResponse holding a status, an optional redirect URL and a wait time. Kind 10 of
 * attachCompleter builds a kind-9 adapter itself to get the registry's shared deinit future.
 */
package unnamed

import android.content.Intent
import android.location.Location
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.car.app.AppManager
import androidx.car.app.CarContext
import androidx.car.app.HostCall
import androidx.car.app.IAppHost
import androidx.car.app.ICarHost
import androidx.car.app.ScreenManager
import androidx.car.app.media.OpenMicrophoneRequest
import androidx.car.app.model.Toggle
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.PanModeListener
import androidx.car.app.utils.RemoteUtils
import androidx.compose.runtime.State
import androidx.compose.ui.platform.FocusFinderCompat
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.ProgressiveDownloader
import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import androidx.media3.exoplayer.source.preload.PreloadManagerListener
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.FlacStreamMetadata
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import org.garlefen.antiradar.ui.activities.InstallActivity

// One adapter for many callbacks: `kind` selects the behaviour, `target` is the captured object.
class DispatchAdapter(
    val target: Any?,
    val kind: Int
) : ResultCallback, HostCall<Any?, Any?>, RemoteUtils.HostCall, ListenerSet.Event<PreloadManagerListener>,
    FutureResolver, ImageAvailableListener,
    DefaultTrackSelector.TrackInfo.Factory, RequirementsWatcher.Listener, AsyncTransform,
    BinarySearchSeeker.SeekTimestampConverter, FocusFinderCompat.UserSpecifiedFocusComparator.NextFocusGetter, Transform,
    Toggle.OnCheckedChangeListener, CacheWriter.ProgressListener, ProgressiveMediaExtractor.Factory,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory {
    /**
     * Any kind reaches this method, so the target must be a FutureFactory whenever it is used; the
     * factory's future is returned unchanged.
     */
    override fun apply(input: Any?): ListenableResult {
        return (target as FutureFactory).invoke(input) as ListenableResult
    }

    /**
     * The whole mapping is delegated to the TimeMapper target, with no range check on the value
     * here.
     */
    override fun apply(value: Long): Long {
        return (target as TimeMapper).map(value)
    }

    /**
     * The top template is read at each call, so the result follows the live screen stack rather
     * than a value captured earlier.
     */
    override fun dispatch(): Any? {
        return (target as ScreenManager).topTemplate
    }

    /**
     * Kinds 1 and 2 pass the target and the host binder to AppManager; every other kind, including
     * 0, goes to CarContext and needs an Intent target.
     */
    override fun dispatch(binder: Any?): Any? {
        when (kind) {
            1 -> return AppManager.a(target as OpenMicrophoneRequest, binder as IAppHost)
            2 -> return AppManager.e(target as Location, binder as IAppHost)
            else -> return CarContext.h(target as Intent, binder as ICarHost)
        }
    }

    /**
     * Each branch hands the completer on to work that finishes the future later, then returns a
     * descriptive string that labels the operation rather than supplying its value.
     */
    override fun attachCompleter(completer: FutureCompleter): Any {
        when (kind) {
            6 -> {
                val updater = target as SessionConfigUpdater
                // The completer is passed on, not completed here; the task run on the updater's
                // executor must resolve it.
                updater.executor.execute(DeferredTask(8, updater, completer))
                return "updateSessionConfigAsync"
            }

            8 -> {
                val fetcher = target as AvailabilityFetcher
                (fetcher.executor as Executor).execute(DeferredTask(13, fetcher, completer))
                return "FetchData for CameraAvailability"
            }

            9 -> {
                val registry = target as CameraRegistry
                // The completer is only stored under the lock, so the future stays pending until
                // something completes it later.
                synchronized(registry.lock) { registry.deinitCompleter = completer }
                return "CameraRepository-deinit"
            }

            10 -> {
                val runtime = target as CameraRuntime
                runtime.lifecycle.stop()
                val registry = runtime.registry
                val future: ListenableResult
                synchronized(registry.lock) {
                    // With no cameras, an earlier pending deinit future is reused, or else an
                    // already completed result is used so shutdown continues at once.
                    if (registry.cameras.isEmpty()) {
                        future = registry.deinitFuture ?: CompletedFutures.NULL_RESULT
                    } else {
                        var deinitFuture = registry.deinitFuture
                        // The deinit future is created once and cached, so repeated shutdown calls
                        // share it instead of installing a second completer.
                        if (deinitFuture == null) {
                            deinitFuture = FutureAdapters.getFuture(DispatchAdapter(registry, 9))
                            registry.deinitFuture = deinitFuture
                        }
                        // Cameras move into releasingCameras before their release calls start, and
                        // the map is cleared only after the loop, since clearing it first would
                        // leave nothing to iterate.
                        registry.releasingCameras.addAll(registry.cameras.values)
                        for (camera in registry.cameras.values) {
                            camera.release().addListener(DeferredTask(16, registry, camera), CommonUtils.directExecutor())
                        }

                        registry.cameras.clear()
                        future = deinitFuture
                    }
                }
                // The caller's completer is resolved through task 17 once the deinit future ends,
                // running on the runtime's executor.
                future.addListener(DeferredTask(17, runtime, completer), runtime.executor)
                return "CameraX shutdownInternal"
            }

            17 -> {
                val source = target as FetchingSource
                source.parent.executor.execute(FetchTask(4, source, completer))
                return "fetchData"
            }

            23 -> {
                val fetcher = target as MainThreadFetcher
                CommonUtils.mainThreadExecutor().execute(FetchTask(16, fetcher, completer))
                // The label carries the uptime in milliseconds at the time of the call, e.g.
                // "Fetcher [fetch@12345]".
                return "$fetcher [fetch@${SystemClock.uptimeMillis()}]"
            }

            else -> {
                // Every kind not listed above lands here, so an unexpected kind fails with a
                // ClassCastException unless the target is a RequestCompletionListener.
                val listener = target as RequestCompletionListener
                listener.completer = completer
                return "RequestCompleteListener[$listener]"
            }
        }
    }

    /**
     * Kind 0 calls the function held in a Compose State with the result; every other kind treats
     * the target as InstallActivity.
     */
    override fun onResult(result: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                ((target as State<*>).value as (Any?) -> Any?).invoke(result)
                return
            }
            else -> {
                val activity = target as InstallActivity
                // An install starts only when the app may request package installs and an APK file
                // is set; otherwise the activity just closes.
                if (activity.packageManager.canRequestPackageInstalls()) {
                    val apkFile = activity.apkFile
                    if (apkFile != null) {
                        activity.installApk(apkFile)
                    }
                }

                // The activity finishes in every case, whether or not an install started.
                activity.finish()
                return
            }
        }
    }

    // Posts the gzipped JSON payload; connection failures map to 500, encoding failures to 400.
    @Throws(IOException::class)
    fun send(request: UploadRequest): TransportResponse {
        val backend = target as TransportBackend
        // A request whose url is not a URL fails with a ClassCastException before any connection
        // is opened.
        val requestUrl = request.url as URL
        val tag = "TRuntime.CctTransportBackend"
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", requestUrl))
        }
        val cl = requestUrl.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        cl.connectTimeout = 30000
        cl.readTimeout = backend.readTimeout
        cl.doOutput = true
        // Redirects are not followed; a 301, 302 or 307 is handed back to the caller with its
        // Location URL instead.
        cl.instanceFollowRedirects = false
        cl.requestMethod = "POST"
        cl.setRequestProperty("User-Agent", "datatransport/3.1.8 android/")
        cl.setRequestProperty("Content-Encoding", "gzip")
        cl.setRequestProperty("Content-Type", "application/json")
        cl.setRequestProperty("Accept-Encoding", "gzip")

        (request.apiKey as String?)?.let { key ->
            cl.setRequestProperty("X-Goog-Api-Key", key)
        }

        try {
            // Opening the output stream is what connects, so connect errors surface inside this
            // try; both streams close through use, which writes the gzip trailer before the
            // response code is read.
            cl.outputStream.use { connectionStream ->
                GZIPOutputStream(connectionStream).use { stream ->
                    val encoder = backend.dataEncoder
                    val payload = request.payload as LogBatch
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = encoder.config as JsonEncoderConfig
                    // A fresh encoder context is built from the encoder's config for each request,
                    // so no writer state carries over between sends.
                    val context = JsonEncoderContext(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    context.encode(payload)
                    // Finishing and flushing must happen before the use blocks close the gzip
                    // stream, or JSON still buffered in the writer would be missing from the body.
                    context.finish()
                    context.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are subclasses of IOException, so these
            // catches must stay ahead of the general one to keep their 500.
            TransportLogging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return TransportResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLogging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return TransportResponse(500, null, 0L)
        } catch (e: EncodingFailure) {
            TransportLogging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return TransportResponse(400, null, 0L)
        } catch (e: IOException) {
            // Any other IOException while writing, including a failed write to the connection, is
            // reported as 400, the same as an encoding failure.
            TransportLogging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return TransportResponse(400, null, 0L)
        }

        // Reading the response code waits for the server reply; an IOException here is not caught
        // and propagates to the caller.
        val responseCode = cl.responseCode
        val tag1 = "TRuntime.CctTransportBackend"
        if (Log.isLoggable(tag1, Log.INFO)) {
            Log.i(tag1, java.lang.String.format("Status Code: %d", responseCode))
        }
        TransportLogging.debug("CctTransportBackend", "Content-Type: %s", cl.getHeaderField("Content-Type"))
        TransportLogging.debug("CctTransportBackend", "Content-Encoding: %s", cl.getHeaderField("Content-Encoding"))

        // Redirects keep their status and carry the Location as a URL; every non-200 reply reports
        // a wait time of 0.
        return if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val location = cl.getHeaderField("Location")
            TransportResponse(responseCode, URL(location), 0L)
        } else if (responseCode != 200) {
            TransportResponse(responseCode, null, 0L)
        } else {
            // Only a 200 reply reads the body, and it is gunzipped only when the server declares
            // gzip Content-Encoding; a plain reply is parsed as is.
            cl.inputStream.use { s ->
                val body: InputStream = if ("gzip" == cl.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(s)
                } else {
                    s
                }

                body.use { stream ->
                    val waitMillis = ServerResponse.parse(BufferedReader(InputStreamReader(stream))).waitMillis
                    TransportResponse(responseCode, null, waitMillis)
                }
            }
        }
    }

    override fun create(
        rendererIndex: Int,
        group: TrackGroup?,
        support: IntArray?
    ): MutableList<*> {
        // The renderer index, group and support array are passed through unchanged together with
        // the target parameters.
        return DefaultTrackSelector.b(target as DefaultTrackSelector.Parameters, rendererIndex, group, support)
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)
    }

    override fun createProgressiveMediaExtractor(playerId: PlayerId?): ProgressiveMediaExtractor {
        return ProgressiveMediaSource.Factory.a(target as ExtractorsFactory, playerId)
    }

    /**
     * Kind 11 closes any image that is acquired at once; every other kind counts the image under
     * the queue lock and then passes the source on.
     */
    override fun onImageAvailable(imageSource: ImageSource) {
        when (kind) {
            11 -> {
                try {
                    // An IllegalStateException from acquiring is swallowed below, so this callback
                    // never fails because of acquisition.
                    val img = imageSource.acquireImage()
                    img?.also { image ->
                        ThreadChecks.checkMainThread()
                        CameraLog.warn("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $image")
                        image.close()
                    }
                } catch (_: IllegalStateException) {}
            }

            else -> {
                val queue = target as ImageQueue
                // The count is raised under the lock before handleImage runs, so the handler
                // already sees it incremented.
                synchronized(queue.lock) { queue.imageCount++ }
                queue.handleImage(imageSource)
            }
        }
    }

    override fun get(view: View?, otherView: View?): View? {
        return FocusFinderCompat.a(target as FocusFinderCompat, view, otherView)
    }

    override fun invoke(listener: PreloadManagerListener) {
        when (kind) {
            // Kind 4 needs a MediaSource target; any other kind treats the target as a
            // PreloadException.
            4 -> { BasePreloadManager.e(target as MediaSource, listener) }
            else -> { BasePreloadManager.d(target as PreloadException, listener) }
        }
    }

    override fun onCheckedChange(checked: Boolean) {
        NavigationTemplate.Builder.a(target as PanModeListener, checked)
    }

    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        ProgressiveDownloader.a(target as ProgressiveDownloader, requestLength, bytesCached, newBytesCached)
    }

    override fun onRequirementsStateChanged(
        requirements: RequirementsWatcher?,
        notMetRequirements: Int
    ) {
        DownloadManager.a(target as DownloadManager, requirements, notMetRequirements)
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        // The target value for the binary search is a FLAC sample number derived from the time in
        // microseconds, not a time.
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }

}
