/*
 * Base for key-value extras; equality, hashing and text all derive from extrasMap alone, and are
 * final so subclasses cannot change that.
 */
package unnamed

abstract class CreationExtras {
    val extrasMap: LinkedHashMap<bx, Any?> = LinkedHashMap()

    abstract operator fun get(key: bx): Any?

    final override fun equals(other: Any?): Boolean {
        // Two instances of different subclasses count as equal when their maps hold the same
        // entries.
        return other is CreationExtras && extrasMap == other.extrasMap
    }

    final override fun hashCode(): Int {
        return extrasMap.hashCode()
    }

    final override fun toString(): String {
        return "CreationExtras(extras=$extrasMap)"
    }
}
