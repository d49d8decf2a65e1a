/*
 * Builds a read-only lookup from Kotlin classes to kotlinx.serialization serializers for strings,
 * primitives and their arrays, unsigned numbers, Unit, Java's Void, and a few optional types. The
 * map is filled once, when the object is first initialized, and every key is the exact KClass
 * given here. Duration, the unsigned array types and Uuid are each added inside their own try
 * block. If one of those classes cannot be loaded at runtime, only that one entry is left out, and
 * the rest of the map is still built.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.BooleanArraySerializer
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.CharArraySerializer
import kotlinx.serialization.builtins.DoubleArraySerializer
import kotlinx.serialization.builtins.FloatArraySerializer
import kotlinx.serialization.builtins.IntArraySerializer
import kotlinx.serialization.builtins.LongArraySerializer
import kotlinx.serialization.builtins.NothingSerializer
import kotlinx.serialization.builtins.ShortArraySerializer
import kotlinx.serialization.builtins.UByteArraySerializer
import kotlinx.serialization.builtins.UIntArraySerializer
import kotlinx.serialization.builtins.ULongArraySerializer
import kotlinx.serialization.builtins.UShortArraySerializer
import kotlinx.serialization.builtins.serializer
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Serializers for built-in types, keyed by the class they handle.
 */
@OptIn(ExperimentalSerializationApi::class, ExperimentalUnsignedTypes::class, ExperimentalUuidApi::class)
public object BuiltinSerializers {
    /**
     * Serializer for each built-in class. Classes that are not available at runtime are left out.
     */
    public val serializersByType : Map<KClass<*>, KSerializer<*>> = buildMap {
        // Every key in this map is distinct, so the order of these puts does not affect the
        // result. The unsigned scalar types ULong, UInt, UShort and UByte are added directly, with
        // no guard. Only their array types further down are wrapped.
        put(String::class, String.serializer())
        put(Char::class, Char.serializer())
        put(CharArray::class, CharArraySerializer())
        put(Double::class, Double.serializer())
        put(DoubleArray::class, DoubleArraySerializer())
        put(Float::class, Float.serializer())
        put(FloatArray::class, FloatArraySerializer())
        put(Long::class, Long.serializer())
        put(LongArray::class, LongArraySerializer())
        put(ULong::class, ULong.serializer())
        put(Int::class, Int.serializer())
        put(IntArray::class, IntArraySerializer())
        put(UInt::class, UInt.serializer())
        put(Short::class, Short.serializer())
        put(ShortArray::class, ShortArraySerializer())
        put(UShort::class, UShort.serializer())
        put(Byte::class, Byte.serializer())
        put(ByteArray::class, ByteArraySerializer())
        put(UByte::class, UByte.serializer())
        put(Boolean::class, Boolean.serializer())
        put(BooleanArray::class, BooleanArraySerializer())
        put(Unit::class, Unit.serializer())
        // Java's Void class is given the serializer for Nothing rather than a serializer of its
        // own.
        put(Void::class, NothingSerializer())
        // The error is caught and ignored, so nothing is put for this type. Callers then find the
        // key missing rather than mapped to null, and should check for that.
        try {
            put(Duration::class, Duration.serializer())
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassNotFoundException) {
        }
        try {
            // The four unsigned array serializers need the ExperimentalUnsignedTypes opt-in
            // declared on the object. Each is guarded separately, so a missing ULongArray class
            // does not stop UIntArray from being added.
            put(ULongArray::class, ULongArraySerializer())
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassNotFoundException) {
        }
        try {
            put(UIntArray::class, UIntArraySerializer())
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassNotFoundException) {
        }
        try {
            put(UShortArray::class, UShortArraySerializer())
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassNotFoundException) {
        }
        try {
            put(UByteArray::class, UByteArraySerializer())
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassNotFoundException) {
        }
        try {
            // Uuid is the last optional entry, and it relies on the ExperimentalUuidApi opt-in. If
            // it fails to load, the map finishes without it.
            put(Uuid::class, Uuid.serializer())
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassNotFoundException) {
        }
    }
}
