/*
 * Fixed-capacity stack of reusable objects: acquire pops the most recently released item, or
 * returns null when empty. Release pushes an item back unless the array is full, and a full array
 * drops it. releaseChecked first scans the held items by identity and throws if that instance is
 * already pooled. The list constructor copies the list's contents but starts at size 0, so acquire
 * never returns those entries.
 */
package unnamed

class SimpleObjectPool private constructor(val items: Any, var size: Int) {

    constructor(maxSize: Int) : this(
        if (maxSize <= 0) throw IllegalArgumentException("The max pool size must be > 0") else arrayOfNulls<Any>(
            maxSize
        ), 0
    )

    // Kind 2 holds a single null entry; every other kind gets an empty 256-slot array.
    constructor(kind: Int, flag: Boolean) : this(
        if (kind == 2) arrayOfNulls<Any>(1) else arrayOfNulls<Any>(256),
        if (kind == 2) 1 else 0
    )

    constructor(list: ArrayList<*>) : this(list.toTypedArray(), 0)

    fun acquire(): Any? {
        val items = items as Array<Any?>
        val size = size
        if (size > 0) {
            val lastIndex = size - 1
            val item = items[lastIndex]
            items[lastIndex] = null
            this.size--
            return item
        }
        return null
    }

    fun release(instance: PooledObject) {
        val size = size
        val items = items as Array<Any?>
        if (size < items.size) {
            items[size] = instance
            this.size++
        }
    }

    fun releaseChecked(instance: Any) {
        val items = items as Array<Any?>
        val size = size
        var i = 0
        while (i < size) {
            if (items[i] === instance) throw IllegalStateException("Already in the pool!")
            i++
        }
        val size2 = size
        if (size2 < items.size) {
            items[size2] = instance
            this.size = size2 + 1
        }
    }
}
