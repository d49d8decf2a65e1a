/*
 * Builds a serial descriptor from the element data collected in builder, copying each list into an
 * array once so that per-index lookups by name, descriptor or optional flag are plain array reads.
 * Equality checks the serial name, the type-parameter descriptors, the element count and then each
 * element's serial name and kind. Element names and annotations take no part in it. The hash code
 * is computed lazily through a DescriptorLambda that holds this instance.
 */
package unnamed

import java.util.Arrays

/** Descriptor whose element names, descriptors, annotations and optional flags come from [builder]. */
class GeneratedSerialDescriptor(
    @JvmField val serialName: String,
    @JvmField val kind: m9,
    @JvmField val elementsCount: Int,
    typeParameters: List<*>,
    builder: ip
) : qe1, th {
    @JvmField val annotations: List<*>
    @JvmField val elementNameSet: HashSet<String>
    @JvmField val elementNames: Array<String>
    @JvmField val elementDescriptors: Array<qe1>
    @JvmField val elementAnnotations: Array<List<*>>
    @JvmField val elementOptional: BooleanArray
    @JvmField val elementIndices: Map<String, Int>
    @JvmField val typeParameterDescriptors: Array<qe1>
    @JvmField val hashCodeValue: Lazy<*>

    /**
     * Every array is filled from builder in the same order, so index i in elementNames,
     * elementDescriptors, elementAnnotations and elementOptional always refers to the same
     * element; d, e and g throw ArrayIndexOutOfBoundsException outside that range.
     */
    init {
        annotations = builder.b
        val names: ArrayList<String> = builder.c
        // The set drops repeated names, while elementNames keeps every entry and elementIndices
        // keeps the last index of a repeated name, e.g. names [a, b, a] map a to 2.
        elementNameSet = names.toHashSet()
        elementNames = names.toTypedArray()
        elementDescriptors = d01.m(builder.e)
        elementAnnotations = builder.f.toTypedArray()
        elementOptional = builder.g.toBooleanArray()
        // Maps each element name to its position.
        elementIndices = elementNames.withIndex().map { it.value to it.index }.toMap()
        typeParameterDescriptors = d01.m(typeParameters)
        hashCodeValue = lazy(DescriptorLambda(this, 3))
    }

    override fun a(): Set<String> = elementNameSet

    override fun c(): Int = elementsCount

    override fun d(index: Int): String = elementNames[index]

    override fun e(index: Int): qe1 = elementDescriptors[index]

    /**
     * Checks run from cheapest to costliest, ending in the per-element loop; other must be this
     * exact class, so any other qe1 with the same content compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is GeneratedSerialDescriptor) {
            false
        } else if (serialName != other.f()) {
            false
        } else if (!Arrays.equals(typeParameterDescriptors, other.typeParameterDescriptors)) {
            false
        } else if (elementsCount != other.c()) {
            false
        } else {
            // Elements are matched by position, so two descriptors holding the same elements in a
            // different order are unequal.
            for (index in 0 until elementsCount) {
                if (elementDescriptors[index].f() != other.e(index).f()
                    || elementDescriptors[index].getKind() != other.e(index).getKind()
                ) {
                    return false
                }
            }
            true
        }
    }

    override fun f(): String = serialName

    override fun g(index: Int): Boolean = elementOptional[index]

    override fun getKind(): m9 = kind

    /**
     * The first call triggers the lazy computation, and later calls reuse its value, cast to
     * Number.
     */
    override fun hashCode(): Int = (hashCodeValue.value as Number).toInt()

    override fun toString(): String = d01.c0(this)
}
