/*
 * A read-only Map.Entry whose key and value are fixed at construction.
 */
package unnamed

internal class ImmutableEntry<K, out V>(override val key: K, override val value : V) : Map.Entry<K, V>
