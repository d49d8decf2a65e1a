/*
 * Acts as a per-line callback with two modes chosen by constructor. The camera-list constructor
 * sets mode 0, which parses comma-separated lines into Cam objects. The string-list constructor
 * sets mode 1, which stores each line as it arrives.
 */
package unnamed

import timber.log.Timber
import org.garlefen.antiradar.data.DirToCar
import org.garlefen.antiradar.utils.CamsUtility
class CamsLineParser private constructor(
    val mode: Int,
    val cams: ArrayList<Any?>
) : (String) -> Unit {

    @Suppress("UNCHECKED_CAST")
    constructor(owner: CamsUtility, cams: ArrayList<Cam>) : this(0, cams as ArrayList<Any?>)

    @Suppress("UNCHECKED_CAST")
    constructor(lines: ArrayList<String>) : this(1, lines as ArrayList<Any?>)

    override fun invoke(line: String) {

        if (mode != 0) {
            // Collects every line unchanged
            cams.add(line)
        } else {
            // Blank lines and lines starting with a space or a slash are skipped without logging.
            if (line.isBlank()) return
            if (line.startsWith(" ")) return
            if (line.startsWith("/")) return

            val cam: Cam? = try {
                val b = line.split(",")
                val d = b[4].toInt()
                val t = b[3].toInt()
                // A zero type with a positive field 4 becomes 192; for example,
                // "5,40.1,-3.7,0,90,1,0" yields type 192, and mxSpd is "" because there are only
                // seven fields.
                val t1 = if (t == 0 && d > 0) 192 else t
                val mxSpd = if (b.size > 7) b[7] else ""
                Cam(b[0].toInt(), "", b[1].toDouble(), b[2].toDouble(), t1, d,
                    b[5].toInt(), b[6].toInt(), 0, 0.0, mxSpd, DirToCar.M, 0.0, 0.0)

            } catch (e: Exception) {
                // Lines with fewer than seven fields or non-numeric values end up here and are
                // dropped after logging.
                Timber.i("CamsUtility - loadMyCams line=$line error=$e")
                null
            }

            if (cam != null)  {
                cams.add(cam)
            }
        }
    }
}
