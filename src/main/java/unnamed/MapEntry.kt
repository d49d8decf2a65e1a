/*
 * Equality here matches only other MapEntry instances with equal key and value.
 */
package unnamed

/**
 * Read-only [Map.Entry] holding a fixed key and value.
 */
data class MapEntry<out K, out V>(override val key: K, override val value: V) : Map.Entry<K, V> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapEntry<*, *>) return false

        return key == other.key && value == other.value
    }

    override fun hashCode(): Int {
        // Null parts hash as 0; key hash 1 and value hash 2 give 31*1+2 = 33.
        var result = key?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }
}
