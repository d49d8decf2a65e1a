package unnamed

/**
 * Serializer for Double registered under the name "kotlin.Double", passing values straight through
 * decoder.g() and encoder.c().
 */
object DoubleSerializer : bh0<Double> {
    override val descriptor: qe1 = o31("kotlin.Double", m31.n)

    override fun deserialize(decoder: fy): Double {
        return decoder.g()
    }

    override fun serialize(encoder: j40, value: Double) {
        encoder.c(value)
    }
}
