/*
 * Collection descriptor named after its element, for example "Int" becomes "IntArray".
 */
package unnamed

class PrimitiveArrayType(primitive: SerialDescriptor) : CollectionLikeDescriptor(primitive) {
    override val serialName: String = primitive.serialName + "Array"
}
