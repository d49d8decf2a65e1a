/*
 * Supplies an extras lookup that answers null for every key.
 */
package unnamed

object EmptyKeyLookup : CreationExtras() {
    override fun get(key: ExtrasKey) = null
}
