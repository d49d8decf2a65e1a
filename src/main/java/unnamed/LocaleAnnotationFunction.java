/*
 * Adapts four AnnotatedStringKt helpers to a Kotlin three-argument function: each call passes the
 * stored LocaleList plus a string and a start and end index, and mode picks the helper.
 */
package unnamed;

import androidx.compose.ui.text.AnnotatedStringKt;
import androidx.compose.ui.text.intl.LocaleList;

import kotlin.jvm.functions.Function3;

public final class LocaleAnnotationFunction implements Function3 {
    public final int mode;
    public final LocaleList locales;

    public LocaleAnnotationFunction(int mode, LocaleList locales) {
        this.mode = mode;
        this.locales = locales;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int mode = this.mode;
        String paragraph = (String) obj;
        // The indices arrive boxed, so a null or non-Integer argument fails here before any helper
        // runs.
        int start = (Integer) obj2;
        int end = (Integer) obj3;

        // Modes 0 to 2 are explicit, and any other value uses the default helper.
        switch (mode) {
            case 0: {
                return AnnotatedStringKt.e(locales, paragraph, start, end);
            }
            case 1: {
                return AnnotatedStringKt.a(locales, paragraph, start, end);
            }
            case 2: {
                return AnnotatedStringKt.d(locales, paragraph, start, end);
            }
            default: {
                return AnnotatedStringKt.b(locales, paragraph, start, end);
            }
        }
    }
}
