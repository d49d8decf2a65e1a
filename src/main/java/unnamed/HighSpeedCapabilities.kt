/*
 * Reads high-speed video FPS ranges from the camera's stream configuration map and narrows them
 * for a set of output surfaces. getFpsRangesFor takes the shared surface size and passes it to
 * getHighSpeedFpsRanges. That method unwraps the map from the characteristics wrapper and turns
 * any failure into an empty list. The three lazy properties hand their work to CapabilityLoader
 * with selectors 0 to 2. intersectAll is a generic helper that keeps only the elements common to
 * several lists.
 */
package unnamed

import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Range
import android.util.Size

/**
 * Looks up the high-speed FPS ranges that the camera's stream configuration offers.
 */
class HighSpeedCapabilities(val characteristics: CharacteristicsMap) {
    val supportedResolutions = lazy(CapabilityLoader(this, 0))
    val maxResolution = lazy(CapabilityLoader(this, 1))
    val supportedFpsRanges = lazy(CapabilityLoader(this, 2))

    /**
     * Returns the high speed FPS ranges for one surface or two surfaces of the same size, otherwise null.
     * For two surfaces only fixed ranges are kept.
     */
    fun getFpsRangesFor(surfaceSizes: List<Size>): Array<Range<Int>>? {
        val size = surfaceSizes.size
        // Only one or two surfaces of a single size qualify; e.g. [1920x1080, 1920x1080] passes,
        // while [1920x1080, 1280x720] returns null.
        if (size in 1..2 && surfaceSizes.distinct().size == 1) {
            // An empty result becomes null, so the method falls through to return null.
            val highSpeedFpsRanges = getHighSpeedFpsRanges(surfaceSizes[0]).takeIf { it.isNotEmpty() }
            if (highSpeedFpsRanges != null) {
                val ranges = if (surfaceSizes.size == 2) {
                    // With two surfaces only fixed ranges are kept, so [120,120] stays and
                    // [30,120] is dropped.
                    highSpeedFpsRanges.filter { it.lower == it.upper }
                } else {
                    highSpeedFpsRanges
                }
                return ranges.toTypedArray()
            }
        }
        return null
    }

    fun getHighSpeedFpsRanges(highSpeedResolution: Size): List<Range<Int>> {
        // Any exception from the casts or the lookup, such as an unsupported size, becomes null
        // and so gives an empty list.
        val highSpeedVideoFpsRangesFor = runCatching {
            ((this.characteristics.getWrapper().value as ProxyWrapper).delegate as StreamConfigurationMap)
                .getHighSpeedVideoFpsRangesFor(highSpeedResolution)
        }.getOrNull()
        return highSpeedVideoFpsRangesFor?.filterNotNull()?.toList() ?: emptyList()
    }

    companion object {
        @JvmField
        val FPS_120_RANGE = Range(120, 120)

        @JvmStatic
        fun <T> intersectAll(lists: List<List<T>>): List<T> {
            if (lists.isEmpty()) {
                return emptyList()
            }
            // Copies the first list and removes whatever each later list lacks, keeping the first
            // list's order and duplicates; e.g. [1,2,3], [2,3,4] and [3,2] give [2,3].
            val firstList = lists.first().toMutableList()
            for (list in lists.drop(1)) {
                firstList.retainAll(list)
            }
            return firstList
        }
    }
}
