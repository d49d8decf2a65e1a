/*
 * Adapts a lazy layout cache window to a one-argument function over a List, passing both to the
 * grid or list state companion, as kind chooses.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CacheWindowInvoker implements Function1 {
    /**
     * 0 routes to LazyGridState.Companion.d; any other value routes to LazyListState.Companion.b.
     */
    public final int kind;
    public final LazyLayoutCacheWindow window;

    public CacheWindowInvoker(LazyLayoutCacheWindow window, int kind) {
        this.kind = kind;
        this.window = window;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object list) {
        switch (this.kind) {
            case 0:
                return ((LazyGridState.Companion) null).d(this.window, (List) list);
            default:
                return ((LazyListState.Companion) null).b(this.window, (List) list);
        }
    }
}
