/*
 * Runnable that holds an integer selector and two untyped operands. On run it casts the operands
 * to the types that selector expects and performs one deferred action with them. The actions
 * include media3 download, ads and audio hooks, car app and analytics calls, and camera
 * capture-callback bookkeeping. Others refresh the camera list, register or remove observers, shut
 * down a worker, set up GL input and output surfaces, or handle deferrable-surface termination.
 * The task keeps no state besides its three fields. Any selector outside 0 to 28 takes the final
 * branch, which treats the operands as a DualTextureRunner and a SurfaceRequest2.
 */
package unnamed

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import android.util.ArrayMap
import android.util.Log
import android.view.Surface

import androidx.car.app.CarAppService
import androidx.car.app.SessionInfo
import androidx.car.app.hardware.common.CarResultStub
import androidx.car.app.mediaextensions.analytics.client.AnalyticsCallback
import androidx.car.app.mediaextensions.analytics.client.AnalyticsParser
import androidx.media3.common.Timeline
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.BackgroundThreadStateHandler
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.source.ads.AdsMediaSource

import java.io.IOException
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.collections.CollectionsKt

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on the two objects it was created with.
 */
class DispatchTask(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Runnable {

    /**
     * Fixes the selector at 5 and stores context and lock as the first and second operands.
     */
    constructor(b: ViewModelOwner, context: LifecycleSource, lock: ComponentList) : this(5, context, lock)

    /**
     * Each branch casts first and second to the types its kind expects, and a mismatch throws
     * ClassCastException on whatever thread runs the task. Only kinds 19 and 26 accept a null
     * second operand. Every other cast is to a non-null type and throws on null.
     */
    override fun run() {
        when (kind) {
            26 -> DownloadHelper.c(first as DownloadHelper, second as IOException?)
            0 -> AdsMediaSource.c(first as AdsMediaSource, second as Timeline)
            1 -> AnalyticsParser.a(first as AnalyticsCallback, second as Bundle)
            2 -> {
                // The roles are reversed here: the second operand dispatches, and the first is
                // passed to it as the argument.
                val caller = first as UseCaseAdapter
                val function = second as ResultDispatcher
                function.dispatch(caller)
            }
            3 -> AudioManagerCompat.a(first as Context, second as ConditionVariable)
            4 -> AudioRendererEventListener.EventDispatcher.l(first as AudioRendererEventListener.EventDispatcher, second as String)
            // Tasks built with the three-argument constructor always fail when run.
            5 -> throw NullPointerException()
            6 -> BackgroundThreadStateHandler.a(first as BackgroundThreadStateHandler<*>, second as StateUpdate)
            7 -> {
                val camera = first as CameraContext
                val result = second as CaptureCallbackEntry
                // The entry is removed from both the callback set and the executor map so that the
                // two stay in step. Removing an entry that is absent changes neither.
                val registry = camera.captureCallbacks
                (registry.callbacks as HashSet<CaptureCallbackEntry>).remove(result)
                (registry.callbackExecutors as ArrayMap<CaptureCallbackEntry, Any?>).remove(result)
            }
            8 -> {
                val camera = first as CameraContext
                val continuation = second as CaptureResultCallback
                // A fresh request id is taken on each run and given to the CaptureTask that
                // CompleterFuture.create wraps. That future and the continuation then go together
                // to CameraSupport.propagate.
                val requestId = camera.nextRequestId()
                CameraSupport.propagate(CompleterFuture.create(CaptureTask(camera, requestId)), continuation)
            }
            9 -> {
                val processor = first as CaptureResultProcessor
                val accumulator = second as TotalCaptureResult
                // Listeners that return true are collected during the loop and removed only
                // afterwards. Removing them from the HashSet while iterating it would throw
                // ConcurrentModificationException. Example: with three listeners of which two
                // return true, one listener remains.
                val completed = HashSet<CaptureListener>()
                val listeners = processor.listeners as HashSet<CaptureListener>
                for (listener in listeners) {
                    if (listener.onCaptureResult(accumulator)) {
                        completed.add(listener)
                    }
                }
                if (!completed.isEmpty()) {
                    listeners.removeAll(completed)
                }
            }
            10 -> {
                val param = first as Surface
                val condition = second as SurfaceTexture
                param.release()
                condition.release()
            }
            11 -> {
                val scheduler = first as UseCaseManager
                val broadcaster = second as String
                scheduler.debugLog("Use case $broadcaster INACTIVE", null)
                val attachStates = scheduler.attachTracker.attachStates as LinkedHashMap<String, UseCaseAttachState>
                // The use case is marked inactive, and its entry is dropped only if it is also not
                // attached. So an attached but inactive use case keeps its state. A name that is
                // not in the map skips straight to refreshState, which runs in every case.
                if (attachStates.containsKey(broadcaster)) {
                    val attachState = attachStates[broadcaster]!!
                    attachState.active = false
                    if (!attachState.attached) {
                        attachStates.remove(broadcaster)
                    }
                }
                scheduler.refreshState()
            }
            12 -> (first as UseCaseBinder).applySessionConfig(second as CaptureSessionConfig)
            13 -> {
                val sender = first as CameraPresenceSource
                val listener = second as CaptureResultCallback
                try {
                    // Each camera id is wrapped in its own single-element list. The source is
                    // updated before the listener is completed, so the source's state already
                    // holds the new list when the listener gets it.
                    val cameraPresenceSource = sender.cameraManager as CameraManagerWrapper
                    val baseIdentifiers = cameraPresenceSource.getCameraIdList()
                    val list = ArrayList<CameraIdentifier>(baseIdentifiers.size)
                    for (s in baseIdentifiers) {
                        val list2 = mutableListOf<String>(s)
                        list.add(CameraIdentifier(list2, null))
                    }
                    val message = "[FetchData] Refreshed camera list: ${CollectionsKt.r(list, null, null, null, null, 63)}"
                    Log.d("Camera2PresenceSrc", message)
                    sender.updateCameras(list, null)
                    listener.set(list)
                } catch (error: CameraAccessError) {
                    // On CameraAccessError the source gets a null list together with the wrapped
                    // error, and the listener fails with that same error object. Any other
                    // exception escapes run, and in that case neither the source nor the listener
                    // is updated.
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", error)
                    val cameraError = CameraErrorWrapper(error)
                    sender.updateCameras(null, cameraError)
                    listener.setException(cameraError)
                }
            }
            14 -> {
                val cmd = first as LiveDataCameraObserver
                val self = second as LifecycleObserverHolder
                cmd.cameraSource().liveState().removeObserver(self)
            }
            15 -> {
                val ignore = first as CameraStateSource
                val permission = second as ForeverObserver
                ignore.liveState().observeForever(permission)
            }
            16 -> {
                val registry = first as ObserverRegistry
                val observer = second as LiveDataCameraObserver

                val obj = registry.lock
                // Both the removal and the emptiness check happen under registry.lock. When the
                // last observer leaves, the completer is completed with null, and then the
                // completer and the future are both cleared. The completer must be non-null at
                // that point, or the non-null assertion throws while the lock is held.
                synchronized(obj) {
                    registry.observers.remove(observer)
                    val bool = registry.observers.isEmpty()
                    if (bool) {
                        registry.completer!!.set(null)
                        registry.completer = null
                        registry.future = null
                    }
                }
            }
            17 -> {
                val worker = first as CameraWorker
                val request = second as CaptureResultCallback
                val coordinator = worker.coordinator
                val store = coordinator.stateStore
                // The four collections and the open count are reset together under store.lock.
                // Other code that takes this lock therefore never sees a store that is only partly
                // cleared.
                synchronized(store.lock) {
                    store.registered.clear()
                    store.available.clear()
                    store.listeners.clear()
                    store.pending.clear()
                    store.openCount = 0
                }
                coordinator.tracker.reset()
                // The executor shutdown and the thread quit happen only when a handler thread
                // exists. The request is still completed with null in every case that reaches the
                // end without throwing.
                val ex = worker.handlerThread
                if (ex != null) {
                    val monitor = worker.executor
                    if (monitor is ShutdownExecutor) {
                        val shutdownExecutor = monitor as ShutdownExecutor
                        val lock = shutdownExecutor.lock
                        // The shutdown state is checked and changed under the executor's own lock,
                        // so the delegate is shut down at most once through this path.
                        synchronized(lock) {
                            if (!shutdownExecutor.delegate.isShutdown) {
                                shutdownExecutor.delegate.shutdown()
                            }
                        }
                    }
                    ex.quit()
                }
                request.set(null)
            }
            18 -> CarAppService.a(first as CarAppService, second as SessionInfo)
            19 -> CarResultStub.b(first as Map.Entry<*, *>, second)
            20 -> {
                val bridge = first as BackInvokerRegistry
                val callback = second as BackInvokerCallback
                bridge.addObserverForBackInvoker(callback)
            }
            21 -> {
                val fn = first as FutureRunner
                val observer = second as ExecutionKey
                try {
                    // ExecutionException and InterruptedException are sent to onError. Any other
                    // exception thrown while reading the value escapes run without reaching the
                    // observer.
                    val obj = fn.task.value
                    observer.onResult(obj)
                } catch (ee: ExecutionException) {
                    observer.onError(ee)
                } catch (ie: InterruptedException) {
                    observer.onError(ie)
                }
            }
            22 -> DefaultAudioSink.a(first as AudioSink.Listener, second as AudioSink.AudioTrackConfig)
            23 -> {
                val poll = first as ConditionalRunner
                val event = second as SurfaceRequest2
                val task = poll.glExecutor
                // The surface is obtained on the GL executor and registered with the renderer. It
                // is then stored in outputSurfaces, keyed by its request. The event listener is
                // built with selector 1 here, while the final branch uses 2.
                val result = RecordingEventListener(1, poll, event)
                val surface = event.getSurface(task, result)
                val changed = poll.renderer
                changed.registerOutputSurface(surface)
                val ctx = poll.outputSurfaces
                ctx.put(event, surface)
            }
            24 -> {
                val processor = first as ConditionalRunner
                val pool = second as InputSurfaceRequest
                // inputCount is raised before the renderer checks, so it counts the request even
                // if checkState or checkThread throws.
                processor.inputCount++
                val pair = processor.renderer
                PreconditionUtil.checkState(true, pair.initialized as AtomicBoolean)
                PreconditionUtil.checkThread(pair.glThread as Thread)
                val result = pair.textureId
                // The renderer's texture id backs a new SurfaceTexture. It is sized to the
                // request's resolution, for example 1920 by 1080, and wrapped in the Surface that
                // is handed to the request. The frame listener is attached last, after the surface
                // has been provided.
                val encoder = SurfaceTexture(result)
                val size = pool.resolution
                encoder.setDefaultBufferSize(size.width, size.height)
                val param = Surface(encoder)
                val params = processor.glExecutor
                val event = DispatchCallback(16, processor, pool)
                pool.setInfoListener(params, event)
                val releaseCallback = SurfaceReleaseCallback(processor, pool, encoder, param)
                pool.provideSurface(param, params, releaseCallback)
                encoder.setOnFrameAvailableListener(processor, processor.glHandler)
            }
            25 -> {
                val result = first as DeferrableSurfaceImpl
                val op = second as String
                try {
                    result.terminationFuture.get()
                    // The wait on terminationFuture blocks the thread running this task. The log
                    // line and the counter decrement are inside the try too, so a failure in
                    // either also reaches the catch.
                    result.logSurfaceCount(DeferrableSurfaceImpl.activeCount.decrementAndGet(), DeferrableSurfaceImpl.totalCount.get(), "Surface terminated")
                } catch (ee: Exception) {
                    CameraSupport.log("DeferrableSurface", "Unexpected surface termination for $result\nStack Trace:\n$op")
                    val obj = result.lock
                    // closed and useCount are read under the surface's lock, so the message shows
                    // one consistent snapshot. The IllegalArgumentException keeps the original
                    // exception as its cause.
                    synchronized(obj) {
                        val closed = result.closed
                        val useCount = result.useCount
                        val format = "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception."
                        val formatArgs = arrayOf(result, closed, useCount)
                        val variable = String.format(format, *formatArgs)
                        throw IllegalArgumentException(variable, ee)
                    }
                }
            }
            27 -> DownloadHelper.e(first as DownloadHelper, second as DownloadHelper.Callback)
            28 -> {
                val processor = first as DualTextureRunner
                val context = second as InputSurfaceRequest
                processor.inputCount++
                val env = processor.renderer
                val view = context.primary
                val savedState = context.resolution
                PreconditionUtil.checkState(true, env.initialized as AtomicBoolean)
                PreconditionUtil.checkThread(env.glThread as Thread)
                // The primary flag chooses which of the renderer's two textures backs the new
                // surface. Only the secondary texture gets a frame listener, so only its frames
                // notify the processor.
                val result = if (view) env.primaryTextureId else env.secondaryTextureId
                val encoder = SurfaceTexture(result)
                encoder.setDefaultBufferSize(savedState.width, savedState.height)
                val param = Surface(encoder)
                val params = processor.glExecutor
                val condition = SurfaceTextureCleanup(processor, encoder, param)
                context.provideSurface(param, params, condition)
                if (view) {
                    processor.primaryTexture = encoder
                } else {
                    processor.secondaryTexture = encoder
                    encoder.setOnFrameAvailableListener(processor, processor.glHandler)
                }
            }
            else -> {
                val searcher = first as DualTextureRunner
                val listener = second as SurfaceRequest2
                // This does the same as kind 23 but for a DualTextureRunner, and it builds the
                // event listener with selector 2.
                val controller = listener.getSurface(searcher.glExecutor, RecordingEventListener(2, searcher, listener))
                val widget = searcher.renderer
                widget.registerOutputSurface(controller)
                val view = searcher.outputSurfaces
                view.put(listener, controller)
            }
        }
    }
}
