/*
 * ClassValue lazily gives each Class its own SoftCache, starting with an empty soft reference.
 */
package unnamed

import java.lang.ref.SoftReference

class SoftTypeCache : ClassValue<SoftCache>() {
    override fun computeValue(type: Class<*>): SoftCache {
        return SoftCache().apply { cachedRef = SoftReference(null) }
    }
}
