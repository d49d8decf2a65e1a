/*
 * Registers contextual serializers for Android framework types. Bundle goes in one private module,
 * and Size, SizeF and SparseArray go in a second. The public AndroidSerializersAllModule merges
 * both, so a format configured with it can handle @Contextual properties of these types.
 */
package unnamed

import android.os.Bundle
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.modules.SerializersModule

/**
 * A [SerializersModule] for [Bundle].
 */
@ExperimentalSerializationApi
private val AndroidSerializersModule: SerializersModule = SerializersModule {
    contextual(Bundle::class, BundleSerializer)
}

/**
 * A [SerializersModule] for [Size], [SizeF] and [SparseArray].
 */
@Suppress("DEPRECATION")
@ExperimentalSerializationApi
private val AndroidSerializersModuleExtra: SerializersModule = SerializersModule {
    contextual(Size::class, SizeSerializer)
    contextual(SizeF::class, SizeFSerializer)

    // SparseArray uses a ProviderFactory instance instead of a fixed serializer object.
    contextual(SparseArray::class, ProviderFactory(19))
}

/**
 * Both Android Framework modules combined.
 */
@ExperimentalSerializationApi
public val AndroidSerializersAllModule: SerializersModule =
    SerializersModule {
        // Each class is registered in only one of the two modules, which keeps include from
        // meeting a conflicting duplicate registration.
        include(AndroidSerializersModule)
        include(AndroidSerializersModuleExtra)
    }
