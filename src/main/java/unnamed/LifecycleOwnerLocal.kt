package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

// Reuses the platform LocalLifecycleOwner when it exists and is not deprecated,
// otherwise falls back to a new static composition local.
val LocalLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner> = run {
    // Look up the platform local by reflection
    val fast = runCatching {
        // Any failure here, whether a missing class, a missing method or a failed cast, becomes
        // null and falls through to the fallback.
        val cl = ak0::class.java.classLoader!!
        val ktCls = cl.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
        val m = ktCls.getMethod("getLocalLifecycleOwner")
        if (m.annotations.any { it is Deprecated }) null else
                (m.invoke(null) as? ProvidableCompositionLocal<LifecycleOwner>)
    }.getOrNull()
    // The fallback throws only when it is read with no provider above it.
    fast ?: staticCompositionLocalOf {
        error("No LocalLifecycleOwner provider; add API entry, bump Lifecycle, or provide CompositionLocalProvider")
    }
}
