/*
 * Wraps a reflected exception Constructor as a one-argument Kotlin function: invoke takes a
 * Throwable and hands it, with the constructor, to one of four ExceptionsConstructorKt helpers
 * chosen by mode.
 */
package unnamed;

import java.lang.reflect.Constructor;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.internal.ExceptionsConstructorKt;

public final class ExceptionFactoryFunction implements Function1 {
    public final int mode;
    public final Constructor constructor;

    public ExceptionFactoryFunction(Constructor constructor, int mode) {
        this.mode = mode;
        this.constructor = constructor;
    }

    @Override
    public final Object invoke(Object obj) {
        // Modes 0, 1 and 2 have their own helper, and every other value, negative ones included,
        // takes the default branch; a non-Throwable argument fails the cast with
        // ClassCastException.
        switch (mode) {
            case 0: {
                Throwable it = (Throwable) obj;
                return ExceptionsConstructorKt.e(constructor, it);
            }
            case 1: {
                Throwable it = (Throwable) obj;
                return ExceptionsConstructorKt.d(constructor, it);
            }
            case 2: {
                Throwable it = (Throwable) obj;
                return ExceptionsConstructorKt.c(constructor, it);
            }
            default: {
                Throwable it = (Throwable) obj;
                return ExceptionsConstructorKt.a(constructor, it);
            }
        }
    }
}
