/*
 * Collects floats one at a time into a growing buffer inherited from PrimitiveArrayBuilder.
 */
package unnamed

import kotlin.math.max

class FloatArrayBuilder : PrimitiveArrayBuilder() {
    fun append(value: Float) {
        val requiredCapacity = position + 1
        val current = buffer
        if (current.size < requiredCapacity) {
            // Grows by half: a full 4-slot buffer becomes max(5, 6) = 6 slots.
            buffer = current.copyOf(max(requiredCapacity, current.size * 3 / 2))
        }
        buffer[position] = value
        position++
    }
}
