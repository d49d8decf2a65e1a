/*
 * Serializes Kotlin's Unit as an empty object structure named kotlin.Unit. Encoding opens the
 * structure and closes it again at once. Decoding opens it, demands that no element follows,
 * closes it and returns the stored instance. The descriptor is built lazily once and shared by
 * both directions.
 */
package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.LazyThreadSafetyMode

@OptIn(InternalSerializationApi::class)
internal class UnitSerializer2(val objectInstance: Unit) : KSerializer<Unit> {

	val annotations : List<Annotation> = emptyList()

	/**
	 * PUBLICATION mode lets concurrent first reads each run the builder, but all of them then use
	 * the first published result.
	 */
	val descriptorLazy : Lazy<SerialDescriptor> = lazy(LazyThreadSafetyMode.PUBLICATION) {
		buildSerialDescriptor("kotlin.Unit", StructureKind.OBJECT) {
			annotations = this@UnitSerializer2.annotations
		}
	}

    override val descriptor : SerialDescriptor
		get() {
			return descriptorLazy.value
		}

    override fun deserialize(decoder: Decoder) : Unit {
		var compositeDecoder : CompositeDecoder = decoder.beginStructure(descriptor)
		var decodeElementIndex : Int = compositeDecoder.decodeElementIndex(descriptor)
		// An index of -1 means the structure holds no more elements. Any other index means the
		// input carries a field that Unit cannot have, so decoding fails.
		if (decodeElementIndex != -1) {
			throw SerializationException("Unexpected index $decodeElementIndex")
		}
		compositeDecoder.endStructure(descriptor)

		return objectInstance;
	}

    override fun serialize(encoder: Encoder, value: Unit) {
		var compositeEncoder : CompositeEncoder = encoder.beginStructure(descriptor)

		compositeEncoder.endStructure(descriptor)
	}
}
