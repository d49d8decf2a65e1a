/*
 * Imports camera records from a bundled CSV asset and saves those that are not near a known camera
 * into a private app file. loadCsvCams reads the asset on the IO dispatcher, splits each row with
 * parseCsvLine and turns valid rows into Cam objects. saveCams checks each of them against
 * AppState.items, renumbers and regroups the ones it keeps, and hands them to the utils
 * CamsUtility for CSV output. AppState.items is read here but never changed.
 */
package unnamed

import timber.log.Timber
import android.content.Context
import java.io.File
import java.io.IOException
import java.time.LocalTime
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garlefen.antiradar.service.RadarService
import org.garlefen.antiradar.utils.CamsUtility as CamsFileWriter

/**
 * The RadarService is kept only as a Context, which supplies assets, filesDir and openFileOutput.
 */
class CamsUtility(context: RadarService) {
    val context: Context
    init {
        this.context = context
    }

    /**
     * Only the asset read is moved to Dispatchers.IO; the file delete and write run on the
     * caller's dispatcher.
     */
    suspend fun saveCams() {
        val cams = loadCsvCams("cams/cams_csv.txt")
        Timber.i(
            "============================ cams.size=${AppState.items.size} camsNew.size=${cams.size}"
        )
        val newCams = ArrayList<Cam>()
        val duplicateCams = ArrayList<Cam>()
        // Accepted cams get IDs counting up from 70000 in file order, one per cam kept.
        var nextFreeId = 70000
        var goodCount = 0
        // Возвращает true, если в AppState.items есть Cam на расстоянии < 300 м от latInt, longInt
        fun isCamNearby(latInt: Double, longInt: Double): Boolean {
            for (o in AppState.items) {
                val latNew = o.latitude
                val lonNew = o.longitude
                // Пропускаем если разница > 0,01 градуса
                if (abs(latNew - latInt) < 0.01 && abs(lonNew - longInt) < 0.01) {
                    // Быстрая проверка
                    val R = 6371000.0
                    val lat1Rad = Math.toRadians(latNew)
                    val lon1Rad = Math.toRadians(lonNew)
                    val lat2Rad = Math.toRadians(latInt)
                    val lon2Rad = Math.toRadians(longInt)
                    val dLat = lat2Rad - lat1Rad
                    val dLon = lon2Rad - lon1Rad
                    // Flat approximation where the longitude gap is scaled by the cosine of the
                    // mean latitude. Example: two points 0.001° apart in latitude on the same
                    // meridian give y ≈ 1.745e-5 rad and distance ≈ 111 m, so they count as
                    // nearby.
                    val x = dLon * cos(Math.toRadians((latNew + latInt) / 2))
                    val y = dLat
                    val distance = R * sqrt(x * x + y * y)
                    if (distance < 300) {
                        return true
                    }
                }
            }
            return false
        }
        // Each CSV cam is compared only with AppState.items and not with cams accepted earlier in
        // this loop, so two close rows in the asset are both kept.
        for (o in cams) {
            if (isCamNearby(o.latitude, o.longitude)) {
                continue
            }
            goodCount++
            val curId = nextFreeId
            Timber.i(
                "Gai j=$goodCount ${o.latitude},${o.longitude},${o.direction},${o.group} ${o.comment}"
            )
            nextFreeId++
            o.camId = curId
            // Every accepted cam's group is shifted by 1000 on the same object that loadCsvCams
            // returned.
            o.group += 1000
            newCams.add(o)
        }
        // Удаление файла List<Cam>
        val file = File(context.filesDir, "cams.txt")
        // The old file is removed first; the new file holds only the cams accepted in this call,
        // not those in AppState.items.
        file.delete()
        val camsFileWriter = CamsFileWriter(context)
        // An IOException while writing is logged and not rethrown, so the caller cannot tell that
        // the save failed, and the old file is already gone by then.
        try {
            camsFileWriter.context.openFileOutput("cams.txt", Context.MODE_PRIVATE).use { fos ->
                val csvContent = CamsFileWriter.toCsv(newCams)
                fos.write(csvContent.toByteArray(Charsets.UTF_8))
            }
            Timber.i("saveCams OK")
        } catch (e: IOException) {
            Timber.e("saveCams error=$e")
        }
    }

    /**
     * Returns the rows read before any IOException, which may be none if the asset cannot be
     * opened.
     */
    suspend fun loadCsvCams(fileName: String): ArrayList<Cam> {
        Timber.d("CamsUtility - loadCsvCams fileName=$fileName")
        val camsNew = ArrayList<Cam>()
        var index = 1
        withContext(Dispatchers.IO) {
            try {
                // Only IOException is caught. A row with a missing column or a non-numeric
                // latitude, longitude or type is skipped.
                context.assets.open(fileName).bufferedReader().useLines { lines ->
                    lines.forEachIndexed { idx, it ->
                        if (idx == 0) {
                            return@forEachIndexed
                        }
                        val parts = parseCsvLine(it)
                        if (parts.size < 12) return@forEachIndexed
                        val latitude = parts[0].toDoubleOrNull() ?: return@forEachIndexed
                        val longitude = parts[1].toDoubleOrNull() ?: return@forEachIndexed
                        val direction = parts[3].toIntOrNull() ?: 472
                        val camDirection = CamDirection.fromValue(direction)
                        val group = parts[4].toIntOrNull() ?: 0
                        val camTypeInt = parts[5].toIntOrNull() ?: return@forEachIndexed
                        val camType = CamType.fromValue(camTypeInt)
                        val speed = parts[7].toIntOrNull() ?: 0
                        var time: LocalTime? = null
                        var limit1: LocalTime? = null
                        var limit2: LocalTime? = null
                        val timeString = parts[6]
                        // The three times share one try, so if parsing time fails, limit1 and
                        // limit2 stay null even when they are valid; the row is still kept.
                        try {
                            if (timeString.isNotEmpty()) {
                                time =
                                    Cam.parseDate(timeString)
                            }
                            val limit1String = parts[8]
                            if (limit1String.isNotEmpty()) {
                                limit1 =
                                    Cam.parseDate(limit1String)
                            }
                            val limit2String = parts[9]
                            if (limit2String.isNotEmpty()) {
                                limit2 =
                                    Cam.parseDate(limit2String)
                            }
                        } catch (e: java.lang.Exception) {
                            Timber.e(
                                "CamsUtility - loadCsvCams fileName=" + fileName + ",exception=" + e
                            )
                        }
                        val comment = parts[10]
                        val remark = parts[11]
                        // index is taken only after every skip check has passed, so accepted rows
                        // get consecutive IDs 1, 2, 3 with no gaps for skipped rows.
                        val camId = index++
                        val newCam = Cam(
                            camId, latitude, longitude, camDirection, CamVisibility.Yellow,
                            group, camType, time, limit1, limit2, speed, comment, remark,0    )
                        camsNew.add(newCam)
                    }
                }
            } catch (e: IOException) {
                Timber.e("CamsUtility - loadCsvCams - error " + e.message)
            }
        }
        return camsNew
    }

    companion object {
        /**
         * Разбивает строку CSV на список полей, с учётом кавычек и запятых внутри кавычек.
         */
        fun parseCsvLine(line: String): ArrayList<String> {
            val result = ArrayList<String>()
            val sb = StringBuilder()
            var inQuotes = false
            var i = 0
            val length = line.length

            // Quotes flip inQuotes and are dropped, while commas inside quotes stay in the field.
            // Example: a,"b,c",d gives [a, b,c, d]; a doubled quote adds nothing.
            while (i < length) {
                val c = line[i]
                when {
                    c == '"' -> inQuotes = !inQuotes
                    c == ',' && !inQuotes -> {
                        result.add(sb.toString())
                        sb.setLength(0)
                    }
                    else -> sb.append(c)
                }
                i++
            }
            // The last field is added after the loop, so an empty line yields one empty field and
            // a trailing comma yields a trailing empty field.
            result.add(sb.toString()) // последнее поле
            return result
        }
    }
}
