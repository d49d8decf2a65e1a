/*
 * Writes a value as a structure of d(value) elements taken from c(value), each encoded with a. On
 * decoding, it passes each element read at an index to i, together with the builder.
 */
package unnamed

internal abstract class aq(
    @JvmField val a: bh0
) : r() {

    override fun f(
        decoder: lv1,
        index: Int,
        builder: Any?
    ) = i(
        index,
        builder,
        lv1.w(decoder, descriptor, index, a)
    )

    abstract fun i(index: Int, builder: Any?, decodedValue: Any?)

    override fun serialize(
        encoder: j40,
        value: Any?
    ) {
        val size = d(value)
        val composite = encoder.a(descriptor)
        val iterator = c(value)
        repeat(size) {
            (composite as gb1).t(
                descriptor,
                it,
                a,
                iterator.next()
            )
        }
        // Ends the structure only after all size elements are written. The iterator must supply at
        // least that many elements, or next() throws.
        composite.endStructure(descriptor)
    }
}
