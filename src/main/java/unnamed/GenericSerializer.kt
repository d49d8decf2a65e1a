package unnamed

import kotlinx.serialization.KSerializer

/*
 * Provider that always returns the same serializer, ignoring the type argument serializers.
 */
internal class GenericSerializer internal constructor(val serializer: KSerializer<*>)
    : SerializerFactory2()
{

    override fun typeArgumentsSerializer(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>  = serializer

    /**
     * Two providers wrapping the same serializer compare equal, and hashCode is kept consistent
     * with that.
     */
    override fun equals(other: Any?): Boolean  = other is GenericSerializer && other.serializer == serializer

    override fun hashCode(): Int = serializer.hashCode()
}
