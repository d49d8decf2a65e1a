/*
 * Implements many callback and provider interfaces in one class: handle holds the real target, and
 * mode selects which behaviour the shared future callbacks run. The image-reader methods forward
 * to a UseCaseAdapter and rewrap the images they acquire. The future callbacks finish a video
 * recording, run a pending task, tear down capture sessions or terminate an encoder session. Other
 * methods log profile installer results, decrypt bytes with a CipherState keystream, report free
 * storage for a video output file and set up a PreviewView surface. Each method casts handle to
 * the type it expects, so an instance only works for the methods that match how it was built.
 */
package unnamed

import android.graphics.Rect
import android.os.StatFs
import android.util.Log
import android.util.Rational
import android.util.Size
import android.view.Surface
import androidx.profileinstaller.ProfileInstallReceiver
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

class ProxyWrapper : ImageReaderProxy, SurfaceProvider,
    FutureCallback<Any?>, ImageProxySource, ProfileInstallerCallback, DataDecryptor, StorageInfoProvider {

    /**
     * Chooses the branch taken in onFailure and onSuccess; 8, 13 and 14 have their own branches
     * there, and any other value falls to the default branches.
     */
    @JvmField
    val mode: Int

    @JvmField
    var handle: Any? = null

    constructor(mode: Int) {
        this.mode = mode
    }

    constructor(handle: Any?, mode: Int) {
        this.mode = mode
        this.handle = handle
    }

    /**
     * Sets mode 4 and keeps the output config as handle, which getAvailableBytes reads.
     */
    constructor(outputOptions: VideoCaptureConfig) {
        mode = 4
        handle = outputOptions
    }

    /**
     * This method and the image-reader methods below delegate directly to handle as a
     * UseCaseAdapter, and throw ClassCastException for any other handle.
     */
    override fun close() {
        return (handle as UseCaseAdapter).close()
    }

    override fun reset() {
        return (handle as UseCaseAdapter).reset()
    }

    override fun getCapacity(): Int {
        return (handle as UseCaseAdapter).getCapacity()
    }

    override fun getHeight(): Int {
        return (handle as UseCaseAdapter).height
    }

    override fun getSurface(): Surface? {
        return (handle as UseCaseAdapter).surface
    }

    override fun getWidth(): Int {
        return (handle as UseCaseAdapter).width
    }

    override fun acquireLatestImage(): ImageProxyHolder? {
        val imageProxyHolder = (handle as UseCaseAdapter).acquireLatestImage()
        return wrapImageProxy(imageProxyHolder)
    }

    override fun acquireNextImage(): ImageProxyHolder? {
        val imageProxyHolder = (handle as UseCaseAdapter).acquireNextImage()
        return wrapImageProxy(imageProxyHolder)
    }
    override fun addListener(
        listener: ImageAvailableListener,
        executor: Executor
    ) {
        // The listener is wrapped in a ResultDispatcher that is built with this proxy, so the
        // adapter reports to the dispatcher rather than to the listener directly.
        return (handle as UseCaseAdapter).addListener(
            ResultDispatcher(18, this, listener),
            executor
        )
    }

    override fun getImageFormat(): Int {
        return (handle as UseCaseAdapter).getImageFormat()
    }

    fun getAvailableBytes(): Long {
        // A handle of another type fails this cast before the try, so only a null handle reaches
        // the else branch below.
        val outputOptions = handle as VideoCaptureConfig?

        return try {
            val path = when (outputOptions) {
                is VideoCaptureConfig -> {
                    outputOptions.outputTarget.file.parentFile!!.path
                }

                else -> {
                    // AssertionError is an Error, not a RuntimeException, so the catch below does
                    // not turn it into Long.MAX_VALUE.
                    throw AssertionError("Unknown OutputOptions: $outputOptions")
                }
            }
            // Queries the file system that holds the output file's parent directory; a missing
            // parent throws NullPointerException, which the catch handles.
            StatFs(path).availableBytes
        } catch (e: RuntimeException) {
            Logger2.warn("OutputStorageImpl", "Fail to access the available bytes.", e)
            // Report unlimited space when the file system can't be queried
            Long.MAX_VALUE
        }
    }

    override fun onCancel() {
        (handle as androidx.fragment.app.q).a()
    }

    override fun onFailure(error: Throwable) {
        when (mode) {
            8 -> {
                val recorder = handle as VideoRecorder
                // Requires an in-progress recording before finishing; finishRecording gets code 8
                // when no recording is pending and 6 otherwise.
                Checks.checkState("In-progress recording shouldn't be null", recorder.inProgressRecording != null)
                recorder.inProgressRecording!!
                Logger2.debug("Recorder", "Encodings end with error: $error")
                recorder.finishRecording(error, if (recorder.pendingRecording == null) 8 else 6)
            }

            13 -> {
            }

            14 -> {
                val session = handle as CaptureSession
                // Surfaces are released and cleared under the session's lock, so a later release
                // finds null and skips them.
                synchronized(session.lock) {
                    val surfaces = session.surfaces
                    if (surfaces != null) {
                        for (surface in surfaces) {
                            surface.release()
                        }
                        session.surfaces = null
                    }
                }
                session.closeListener.onClosed()
                val registry = session.registry
                // Release every session created before this one
                for (other in registry.getSessionsSnapshot()) {
                    // The walk stops at this session; sessions listed after it are left open.
                    if (other === session) {
                        break
                    }
                    synchronized(other.lock) {
                        val surfaces = other.surfaces
                        if (surfaces != null) {
                            for (surface in surfaces) {
                                surface.release()
                            }
                            other.surfaces = null
                        }
                    }
                    other.closeListener.onClosed()
                }
                // Finally removes this session from the registry's pending set while holding the
                // registry lock.
                synchronized(registry.lock) {
                    (registry.pendingSessions as LinkedHashSet<Any?>).remove(session)
                }
            }

            else -> {
                // Any mode other than 8, 13 and 14 logs the failure and terminates the encoder
                // session held in handle.
                Logger2.warn("VideoEncoderSession", "VideoEncoder configuration failed.", error)
                (handle as VideoEncoderSession).terminate()
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (mode) {
            8 -> {
                Logger2.debug("Recorder", "Encodings end successfully.")
                val recorder = handle as VideoRecorder
                val errorCode = recorder.recordingErrorCode
                // Finishes with the error and code the recorder has already stored, since a
                // successful result carries no error of its own.
                recorder.finishRecording(recorder.recordingError, errorCode)
            }

            // Mode 13 runs the pending task only on success; its failure branch does nothing.
            13 -> {
                (handle as PendingTask).run()
            }

            else -> {
            }
        }
    }

    private fun ignoreFailure(e: Throwable) {}

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Logs the name of the result and always passes the raw code to the receiver in handle, even
     * for codes that have no name.
     */
    override fun onInstallResult(result: Int, data: Any?) {
        // Codes without a case, such as 9, keep this empty summary.
        var resultSummary: String = ""

        when (result) {
            1 -> {
                resultSummary = "RESULT_INSTALL_SUCCESS"
            }
            2 -> {
                resultSummary = "RESULT_ALREADY_INSTALLED"
            }
            3 -> {
                resultSummary = "RESULT_UNSUPPORTED_ART_VERSION"
            }
            4 -> {
                resultSummary = "RESULT_NOT_WRITABLE"
            }
            5 -> {
                resultSummary = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            }
            6 -> {
                resultSummary = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            }
            7 -> {
                resultSummary = "RESULT_IO_EXCEPTION"
            }
            8 -> {
                resultSummary = "RESULT_PARSE_EXCEPTION"
            }
            10 -> {
                resultSummary = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            }
            11 -> {
                resultSummary = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            }
        }

        when (result) {
            // Parse, missing-profile and IO results are logged as errors with data as the cause,
            // so data must then be a Throwable or null.
            8,
            6,
            7 -> {
                Log.e("ProfileInstaller", resultSummary, data as Throwable?)
            }
            else -> {
                Log.d("ProfileInstaller", resultSummary)
            }
        }

        (handle as ProfileInstallReceiver).setResultCode(result)
    }

    @Throws(CipherException::class)
    override fun decryptData(data: ByteArray, offset: Int, length: Int): Int {
        // The cipher's key state changes with every byte, so the bytes must be passed in their
        // original order across calls.
        val cipher = (handle as CipherState)

        if (offset < 0 || length < 0) {
            throw CipherException("one of the input parameters were null in standard decrypt data")
        }

        // Decrypt in place, feeding each plain byte back into the keys
        var k = offset
        while (k < (offset + length)) {
            // Each stored byte is XORed with the next keystream byte; for example, 0xF0 with 0x0F
            // gives 0xFF.
            val tmp = (data[k].toInt() and 0xFF) xor cipher.decryptByte()
            cipher.updateKeys(tmp.toByte())
            // The result overwrites the input, so the caller's array holds plain bytes afterwards.
            data[k] = tmp.toByte()
            k++
        }
        return length
    }

    override fun onSurfaceRequested(
        request: SurfaceRequest2
    ) {
        // Off the main thread, the request is reposted to the view's main executor and this call
        // returns, so the remaining steps always run on the main thread.
        if (!ByteChecks.isMainThread()) {
            ContextHelper.getMainExecutor((handle as PreviewView).context)
                .execute(Runnable{ onSurfaceRequested(request) })
            return
        }
        Logger2.debug(
            "PreviewView",
            "Surface requested by Preview."
        )
        val camera = request.camera
        (handle as PreviewView).cameraInfo = camera.cameraInfo
        val sensorRectHolder = (handle as PreviewView).sensorRectHolder
        val rect: Rect = camera.cameraInfo.sensorRect
        Rational(rect.width(), rect.height())
        synchronized(sensorRectHolder) {
            sensorRectHolder.sensorRect = rect
        }
        // Transformation updates arrive on the main executor through a ProxyCallback built with
        // code 7.
        request.setTransformationCallback(
            ContextHelper.getMainExecutor((handle as PreviewView).context),
            ProxyCallback(this, camera, request, 7)
        )
        // 1. Create a new implementation unless the current one can be reused.
        val currentImplementation = (handle as PreviewView).implementation
        val implementationMode = (handle as PreviewView).implementationMode
        // A SurfaceView implementation is kept only when the request does not need a TextureView;
        // any other current implementation, including null, is replaced.
        if (currentImplementation !is SurfaceViewProvider || PreviewView.shouldUseTextureView(
                request,
                implementationMode
            )
        ) {
            val view = handle as PreviewView
            val implementation: PreviewImplementation
            if (PreviewView.shouldUseTextureView(request, view.implementationMode)) {
                val textureProvider = TextureProvider(
                    handle as PreviewView,
                    (handle as PreviewView).previewTransform
                )
                // A new TextureProvider starts with surfaceReleased set to false and an empty
                // pending-result reference.
                textureProvider.surfaceReleased = false
                textureProvider.pendingResult = AtomicReference()
                implementation = textureProvider
            } else {
                implementation = SurfaceViewProvider(
                    handle as PreviewView,
                    (handle as PreviewView).previewTransform
                )
            }
            view.implementation = implementation
        }
        // 2. Create a SurfaceCallback that observes the camera state.
        val previewSurfaceCallback = SurfaceCallback(
            camera.cameraInfo,
            (handle as PreviewView).streamState,
            (handle as PreviewView).implementation
        )
        (handle as PreviewView).activeSurfaceCallback.set(previewSurfaceCallback)
        // Camera state changes are delivered to the callback on the main executor.
        camera.cameraState.addObserver(
            ContextHelper.getMainExecutor((handle as PreviewView).context),
            previewSurfaceCallback
        )
        // 3. Notify the implementation to provide the Surface.
        (handle as PreviewView).implementation!!.provideSurface(
            request,
            ProxyCallback(this, previewSurfaceCallback, camera, 8)
        )

        // 4. Attach the child view if it isn't attached yet.
        if ((handle as PreviewView).indexOfChild((handle as PreviewView).childView) == -1) {
            (handle as PreviewView).addView((handle as PreviewView).childView)
        }
    }

    companion object {
        @JvmStatic
        fun wrapImageProxy(image: ImageProxyHolder?): ImageProxyWrapper? {
            // A null image gives null, so the acquire methods pass an empty reader result through
            // unchanged.
            if (image == null) {
                return null
            }
            val tagBundle = ImageInfoCreator.EMPTY
            // The wrapper keeps the image's width, height and timestamp, and gives the new info
            // the empty tag bundle and a null first argument.
            return ImageProxyWrapper(
                image, Size(image.width, image.height),
                ImageInfoContainer(
                    ImageInfoImpl(
                        null, tagBundle, image.imageInfo.timestamp
                    )
                )
            )
        }
    }


}
