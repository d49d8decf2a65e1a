package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

public object SavedStateCompositionLocals {
    // Uses the Compose UI local when it is present and not deprecated, else a local of its own.
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val LocalSavedStateRegistryOwner: ProvidableCompositionLocal<rb1?> =
        runCatching {
            // Any failure, such as a missing class or method or a null loader, becomes null and
            // falls back below.
            val method = rb1::class.java.classLoader!!
                .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
                .getMethod("getLocalSavedStateRegistryOwner")
            // A deprecated getter counts as absent.
            if (method.annotations.any { it is Deprecated }) {
                null
            } else {
                // A result of another type also yields null.
                method.invoke(null) as? ProvidableCompositionLocal<rb1?>
            }
        }.getOrNull()
            ?: staticCompositionLocalOf(CompositionLocalDefault(22) as () -> rb1?)
}
