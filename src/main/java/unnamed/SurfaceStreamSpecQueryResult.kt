/*
 * Bundles the use-case and attached-surface stream spec maps with a maximum supported frame rate.
 */
package unnamed

import java.util.HashMap

data class SurfaceStreamSpecQueryResult(
    val useCaseStreamSpecs: HashMap<*, *>,
    val attachedSurfaceStreamSpecs: HashMap<*, *>,
    val maxSupportedFrameRate: Int
)
