/*
 * Captures six values from a lazy-grid measure pass in a function object. When it is invoked with
 * a PrefetchResultScope, it passes those six values plus the scope to the static a method on
 * LazyGridState's prefetchScope class and returns that method's result.
 */
package unnamed

import androidx.compose.foundation.lazy.grid.LazyGridMeasureResult
import androidx.compose.foundation.lazy.grid.`LazyGridState$prefetchScope$1`
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import kotlin.jvm.internal.Ref

class PrefetchResultLambda(
    results: ArrayList<Any?>,
    @JvmField val intRef: Ref.IntRef,
    @JvmField val list: List<Any?>,
    @JvmField val lazyGridMeasureProvider: Function1<Any?, Any?>,
    @JvmField val i: Int,
    @JvmField val lazyGridMeasureResult: LazyGridMeasureResult
) : Function1<Any?, Any?> {
    @JvmField val results: List<Any?> = results

    override fun invoke(obj: Any?): Any? {
        val measureResult = lazyGridMeasureResult
        // Any argument that is not a PrefetchResultScope throws ClassCastException here.
        val scope = obj as LazyLayoutPrefetchState.PrefetchResultScope
        return `LazyGridState$prefetchScope$1`.a(
            results,
            intRef,
            list,
            lazyGridMeasureProvider,
            i,
            measureResult,
            scope
        )
    }
}
