/*
 * Parses a CSV asset into Cam entries appended to a caller-supplied list, drawing ids from a
 * shared counter so several loads can fill one list with distinct ids. Coordinates, direction and
 * type come from fields 2 to 5. A bad row is logged and skipped, and a failure to open or read the
 * asset is logged and ends the load.
 */
package unnamed

import timber.log.Timber
import org.garlefen.antiradar.data.DirToCar
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.jvm.internal.Ref

class CsvCamLoader(
  private val service: CamsUtility,
  private val assetName: String,
  private val cams: ArrayList<Cam>,
  private val idCounter: Ref.IntRef,
) {
  public final fun load() {
    try {
      service.context.assets.open(this.assetName).use { `is` ->
        val reader = InputStreamReader(`is`, Charsets.UTF_8)
        BufferedReader(reader, 8192).use {
          // The whole asset is read into memory first so that the line count can be logged.
          val lines = it.lineSequence().toList()
          Timber.d("CamsUtility - lines=" + lines.size)

          for (line in lines) {
            try {
              if (line.startsWith("//")) continue

              val fields = CamsUtility.parseCsvLine(line)

              // Quotes are stripped and a decimal comma becomes a point, so "55,75" parses as
              // 55.75.
              val lat = fields[2].replace("\"", "").replace(",", ".")
              val lon = fields[3].replace("\"", "").replace(",", ".")
              val zoneText = fields[4]
              val typeText = fields[5]

              // Field 4 yields 0 when it holds both keywords or neither, and otherwise 1 or 2
              // depending on which one it holds.
              val direction = when {
                zoneText.contains("встречном") && zoneText.contains("попутном") -> 0
                zoneText.contains("попутном") -> 1
                zoneText.contains("встречном") -> 2
                else -> 0
              }

              // Each later match overrides this code, so the last check takes priority.
              var camType = if (typeText.contains("скорост")) 192 else 9
              if (
                typeText.contains("полос") ||
                  typeText.contains("знак") ||
                  typeText.contains("общественного") ||
                  typeText.contains("обочин") ||
                  typeText.contains("пешеходным") ||
                  typeText.contains("встречном")
              ) {
                camType = 68
              }
              if (typeText.contains("бизмэн")) {
                camType = 334
              }

              if (camType == 9 || direction == 9) {
                Timber.d("$lat,$lon,type=$camType,dir=$direction")
              }

              // The id is taken and the counter advanced before the coordinates are parsed, so a
              // row with a bad number still uses up an id. A counter of 5 gives this cam id 5 and
              // leaves 6.
              cams.add(
                Cam(
                  idCounter.element++,
                  "",
                  lat.toDouble(),
                  lon.toDouble(),
                  camType,
                  0,
                  direction,
                  0,
                  0,
                  0.0,
                  "",
                  DirToCar.CSV,
                  0.0,
                  0.0,
                )
              )
            } catch (e: Exception) {
              Timber.e("CamsUtility - loadSpeedCams ERROR line=$line error=$e")
            }
          }
        }
        Timber.i("CamsUtility - loadCsvCams=" + this.cams.size)
      }
    } catch (e: Exception) {
      Timber.e("CamsUtility - loadCsvCams error=$e")
    }
  }
}
