/*
 * Holds shared descriptors taken from list, primitive-array and array serializers. They are built
 * once, when the companion is initialized. @JvmField exposes each one as a static field, so Java
 * code reads it directly with no getter.
 */
package unnamed

abstract class CommonSerializers {
    companion object {
        @JvmField
        val intSerializer: TypedSerializer = listSerializer(IntSerializer).descriptor as TypedSerializer
        @JvmField
        val stringSerializer: TypedSerializer = listSerializer(StringSerializer).descriptor as TypedSerializer
        @JvmField
        val booleanSerializer: PrimitiveArrayType = BooleanArraySerializer.descriptor
        @JvmField
        val floatSerializer: PrimitiveArrayType = FloatArraySerializer.descriptor
        @JvmField
        val doubleSerializer: PrimitiveArrayType = DoubleArraySerializer.descriptor
        @JvmField
        val longSerializer: PrimitiveArrayType = LongArraySerializer.descriptor
        @JvmField
        val byteSerializer: PrimitiveArrayType = IntArraySerializer.descriptor
        @JvmField
        val shortSerializer: PrimitiveArrayType = LongArraySerializer.descriptor
        @JvmField
        val nullableStringSerializer: TypedSerializer = arraySerializer(String::class, StringSerializer).descriptor
    }
}
