package unnamed

import kotlinx.coroutines.CoroutineScope
import org.osmdroid.tileprovider.tilesource.XYTileSource

// The tile source is created but not kept.
suspend fun CoroutineScope.offlineMapSetupCoroutine() {
    // Zoom levels 0 to 18, 256-pixel tiles, PNG file extension.
    XYTileSource(
        "OfflineMap",
        0,
        18,
        256,
        ".png",
        arrayOf(""),
        "path/to/your/offline/tiles/",
    )
}
