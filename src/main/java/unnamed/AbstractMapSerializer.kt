/*
 * Serializes a map as one flat structure in which entry n uses element index 2n for its key and
 * 2n+1 for its value. readElement decodes one key, then requires the decoder's next index to be
 * the slot right after it. serialize walks the entries and writes each key and value under two
 * consecutive indexes, so both directions use the same layout.
 */
package unnamed

abstract class AbstractMapSerializer(
    val keySerializer: ElementSerializer<Any?>,
    val valueSerializer: ElementSerializer<Any?>
) : AbstractCollectionSerializer<kotlin.Any, kotlin.Any, kotlin.Any>() {

    override
    fun readElement(
        decoder: ElementDecoder,
        index: Int,
        builder: kotlin.Any
    ) {
        val map = builder as MutableMap<Any?, Any?>
        val key = ElementDecoder.decodeSerializableElement(decoder, descriptor, index, keySerializer)
        val valueIndex = decoder.decodeElementIndex(descriptor)
        require(valueIndex == index + 1) { "Value must follow key in a map, index for key: $index, returned index for value: $valueIndex" }
        // When a key repeats and its value is not primitive, the decoder updates the earlier value
        // in place rather than replacing it; primitive values and new keys are decoded fresh.
        val value = if (map.containsKey(key) && valueSerializer.descriptor.kind !is PrimitiveTypeKind) {
            decoder.updateSerializableElement(descriptor, valueSerializer, map.getValue(key))
        } else {
            ElementDecoder.decodeSerializableElement(decoder, descriptor, valueIndex, valueSerializer)
        }

        map[key] = value
    }

    override fun serialize(
        encoder: ValueEncoder,
        value: kotlin.Any
    ) {
        collectionSize(value)
        val composite = encoder.beginStructure(descriptor)
        val iterator = collectionIterator(value)
        var index = 0
        while (iterator.hasNext()) {
            val entry = iterator.next() as Map.Entry<*, *>
            val key = entry.key
            val value = entry.value

            val elementEncoder = composite as ElementEncoder
            elementEncoder.encodeSerializableElement(descriptor, index++, keySerializer, key)
            elementEncoder.encodeSerializableElement(descriptor, index++, valueSerializer, value)
        }
        composite.endStructure(descriptor)
    }
}
