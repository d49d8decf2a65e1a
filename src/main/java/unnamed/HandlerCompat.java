/*
 * Builds a Handler on a given Looper, using HandlerApi28.createAsync on API 28 and later and the
 * three-argument Handler constructor on older versions. createHandler is static and needs no
 * instance of the class.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;

public final class HandlerCompat extends ConstantsHolder {
    public volatile Handler handler;
    public final Object lock;

    public HandlerCompat() {
        DefaultThreadFactory factory = new DefaultThreadFactory(1);
        Executors.newFixedThreadPool(4, factory);
        this.lock = new Object();
    }

    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return HandlerApi28.createAsync(looper);
        }
        // Before API 28 the async Handler constructor is hidden, so it is reached via reflection.
        try {
            // These argument types pick the (Looper, Callback, boolean) constructor; passing true
            // last asks for an asynchronous handler with no callback.
            Class constructorArgTypes[] = {Looper.class, Handler.Callback.class, Boolean.TYPE};
            return (Handler)
                    (Handler.class
                            .getDeclaredConstructor(constructorArgTypes))
                            .newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException ignored) {
        } catch (InvocationTargetException ignored) {
            return new Handler(looper);
        }
        // Reflection failures other than InvocationTargetException land here, so both failure
        // paths end in an ordinary synchronous Handler on the same looper.
        return new Handler(looper);
    }
}
