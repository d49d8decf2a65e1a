/*
 * Adapts a SerializerLookup into a SerializerProvider: it passes the type-argument serializers
 * through and casts the result to ClassSerializer.
 */
package unnamed

class SerializerFactory(@JvmField val provider: SerializerLookup) : SerializerProvider() {
    override fun create(typeArgumentsSerializers: List<ClassSerializer<*>>): ClassSerializer<*> {
        return provider.invoke(typeArgumentsSerializers) as ClassSerializer<*>
    }
}
