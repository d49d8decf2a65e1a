/*
 * One class implementing thirteen callback interfaces, each instance acting as a different small
 * lambda picked by the kind field. Methods that switch on kind map listed values to a fixed
 * library call, and any value not listed falls to that method's default branch; the other methods
 * ignore kind. A caller must pair a kind with the interface it actually invokes and pass an
 * argument of the type that branch casts to, or a ClassCastException follows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceView;

import androidx.car.app.AppManager;
import androidx.car.app.CarContext;
import androidx.car.app.HostCall;
import androidx.car.app.IAppHost;
import androidx.car.app.ICarHost;
import androidx.car.app.constraints.IConstraintHost;
import androidx.car.app.hardware.common.CarHardwareHostDispatcher;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.FlagSet;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder;
import androidx.media3.exoplayer.image.ImageDecoderException;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelector;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.CuesWithTimingSubtitle;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class MultiFunctionAdapter implements HostCall, CompleterResolver, ListenerSet.IterationFinishedEvent, BitmapFactoryImageDecoder.BitmapDecoder, SurfaceRequestHandler, CacheKeyFactory, ObjectMapper, DoubleFunction, DebugViewProvider, Consumer, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, TrackSelector.InvalidationListener, TrackSelector.Factory {
    /**
     * Set once in a constructor and never changed; each switching method reads it on its own.
     */
    public final int kind;

    public MultiFunctionAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final double invoke(double value) {
        // Kinds 9 to 13 each pick a ColorSpaces helper, and every other kind, 0 included, uses
        // ColorSpaces.a.
        switch (kind) {
            case 9: {
                double it = value;
                return ColorSpaces.b(it);
            }
            case 10: {
                double it = value;
                return ColorSpaces.e(it);
            }
            case 11: {
                double it = value;
                return ColorSpaces.c(it);
            }
            case 12: {
                double it = value;
                return ColorSpaces.f(it);
            }
            case 13: {
                double it = value;
                return ColorSpaces.d(it);
            }
            default: {
                double it = value;
                return ColorSpaces.a(it);
            }
        }
    }

    /**
     * This overload fixes kind at 1, which every switch in this class sends to its default branch.
     */
    public MultiFunctionAdapter(AdapterOwner owner) {
        this.kind = 1;
    }

    @Override
    public final void invoke(Object listener, FlagSet flags) {
        // Kind 2 casts the listener to PreloadManagerListener for BasePreloadManager.f, and any
        // other kind casts it to AnalyticsListener for DefaultAnalyticsCollector.p0.
        switch (kind) {
            case 2:
                BasePreloadManager.f((PreloadManagerListener) listener, flags);
                break;
            default:
                DefaultAnalyticsCollector.p0((AnalyticsListener) listener, flags);
                break;
        }
    }

    @Override
    public Object attachCompleter(FutureCompleter completer) {
        throw null;
    }

    @Override
    public void onSurfaceRequested(SurfaceRequestWrapper request) {
        // Backs the request with a surface on a texture that is detached from any GL context.
        SurfaceTexture texture = new SurfaceTexture(0);
        // The buffer size comes from the request resolution, so frames produced into the surface
        // match the requested width and height.
        texture.setDefaultBufferSize(request.resolution.getWidth(), request.resolution.getHeight());
        // Once detached, a consumer can later attach the texture with attachToGLContext on its own
        // GL thread.
        texture.detachFromGLContext();
        Surface surface = new Surface(texture);
        // ReleaseAction kind 0 receives the surface and texture created above, and the direct
        // executor runs it on the thread that reports the result.
        request.provideSurface(surface, ExecutorUtils.directExecutor(), new ReleaseAction(0, surface, texture));
    }

    @Override
    public void accept(Object o) {
        int kind = this.kind;
        DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher) o;
        // Kind 22 reports keys removed and 23 keys loaded; every other kind reports keys restored.
        switch (kind) {
            case 22:
                dispatcher.drmKeysRemoved();
                return;
            case 23:
                dispatcher.drmKeysLoaded();
                return;
            default:
                dispatcher.drmKeysRestored();
                return;
        }
    }

    @Override
    public Object apply(Object o) {
        // Kinds 4 and 16 to 19 each expect their own input type (Extractor, Cue, Bundle, Cue,
        // CuesWithTiming), and any other kind casts to TrackGroupArray and returns its bundle.
        switch (kind) {
            case 4:
                return BundledExtractorsAdapter.a((Extractor) o);
            case 16:
                return ((Cue) o).toSerializableBundle();
            case 17:
                return Cue.fromBundle((Bundle) o);
            case 18:
                return ((Cue) o).toBinderBasedBundle();
            case 19:
                return CuesWithTimingSubtitle.a((CuesWithTiming) o);
            default:
                return ((TrackGroupArray) o).toBundle();
        }
    }

    @Override
    public String buildCacheKey(DataSpec spec) {
        return CacheKeyFactory.c(spec);
    }

    @Override
    public TrackSelector createTrackSelector(Context context) {
        return new DefaultTrackSelector(context);
    }

    @Override
    public Bitmap decode(byte[] data, int length) throws ImageDecoderException {
        return BitmapFactoryImageDecoder.Factory.a(data, length);
    }

    @Override
    public Object dispatch(Object host) {
        // Kinds 0, 7 and 8 call AppManager, CarContext and CarHardwareHostDispatcher helpers on
        // the matching host type; other kinds read the constraint host's app-driven refresh flag,
        // autoboxed to Boolean for the Object return.
        switch (kind) {
            case 0:
                return AppManager.g((IAppHost) host);
            case 7:
                return CarContext.e((ICarHost) host);
            case 8:
                return CarHardwareHostDispatcher.b((ICarHost) host);
            default:
                return ((IConstraintHost) host).isAppDrivenRefreshEnabled();
        }
    }

    @Override
    public Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Kind 25 takes DefaultExtractorsFactory.b and every other kind takes c; any reflection
        // exception from them passes straight to the caller.
        switch (kind) {
            case 25:
                return DefaultExtractorsFactory.b();
            default:
                return DefaultExtractorsFactory.c();
        }
    }

    @Override
    public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        return DebugViewProvider.b(width, height);
    }

    @Override
    public void onTrackSelectionsInvalidated() {
        DefaultPreloadManager.g();
    }
}
