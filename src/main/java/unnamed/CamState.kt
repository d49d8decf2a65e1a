/*
 * Immutable pair of a distance text and a camera speed value.
 */
package unnamed

data class CamState(val distanceStr: String, val camSpeed: Int)
