/*
 * Builds its descriptor lazily on first access. PUBLICATION mode may compute it more than once
 * under concurrent access, but only one result is kept.
 */
package unnamed

import kotlin.reflect.KClass

class PolymorphicBaseSerializer(val baseClass: KClass<*>) : AbstractSerializer() {
    private val descriptorLazy: Lazy<SerialDescriptor> =
        lazy(LazyThreadSafetyMode.PUBLICATION) { SwitchFunction0(this, 25)() as SerialDescriptor }
    override val descriptor: SerialDescriptor get() = descriptorLazy.value
    val annotations: List<Annotation?> = emptyList()
    override fun toString(): String =
        "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
