package unnamed

import java.lang.ref.SoftReference

class SoftCache {
    @Volatile
    var cachedRef: SoftReference<Any?>? = null

    /**
     * cachedRef must be set before the first call, or `!!` throws. The factory runs again whenever
     * the soft referent has been cleared.
     */
    @Synchronized
    fun getOrCreate(factory: () -> Any?): Any? {
        // Try return existing
        cachedRef!!.get()?.let { return it }
        // Otherwise create a new instance and keep it softly referenced
        val newInstance = factory()
        cachedRef = SoftReference(newInstance)
        return newInstance
    }
}
