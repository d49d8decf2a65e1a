/*
 * Stores a List<Parcelable> directly in a Bundle entry rather than encoding it element by element.
 * serialize requires a StructureEncoder and writes the list under that encoder's key. deserialize
 * requires a BundleDecoder and reads the list back with the getter that suits the running API
 * level.
 */
package unnamed

import android.os.Build
import android.os.Parcelable

object ParcelableListSerializer : ClassSerializer<List<Parcelable>> {
    override val descriptor: se1 =
        DpConverter.buildDescriptor(
            "kotlin.collections.List<android.os.Parcelable>",
            emptyArray<qe1>(),
            IndexedLambda(22),
        )

    override fun serialize(encoder: j40, value: List<Parcelable>) {
        require(encoder is StructureEncoder) {
            DpConverter.encoderMismatchMessage(descriptor.a, encoder)
        }
        // putParcelableArrayList takes an ArrayList, so the incoming list is first copied into
        // one.
        encoder.bundle.putParcelableArrayList(encoder.key, ArrayList(value))
    }

    override fun deserialize(decoder: StructuredDecoder): ArrayList<Parcelable> {
        require(decoder is BundleDecoder) {
            DpConverter.decoderMismatchMessage(descriptor.a, decoder)
        }
        val bundle = decoder.bundle
        val key = decoder.key
        // From API 34 the getter that takes the element Class is used; older releases fall back to
        // the deprecated untyped getter. A null from either goes to DpConverter.missingKey.
        return if (Build.VERSION.SDK_INT >= 34) {
            PlatformApi.getParcelableArrayList(bundle, key, Parcelable::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelableArrayList<Parcelable>(key)
        } ?: DpConverter.missingKey(key)
    }
}
