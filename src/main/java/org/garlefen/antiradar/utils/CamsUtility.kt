/*
 * Reads speed-camera records from bundled asset files or from plain text, merges and retypes them,
 * filters them by type and writes them to a private app file. Each loader parses one line per
 * camera and builds a Cam with its own field order. Bad lines are dropped, and errors are logged
 * rather than thrown. loadDroidCams, findAndChangeType and changeTypeVideoFromPrimo merge by
 * coordinate, using equalsTo within 1e-5. They change the type of the existing Cam objects in
 * place, so the same change is seen by anyone else holding those objects, including the global
 * MySettings.cams list. camsToString writes the same column order that loadMyCams reads back.
 */
package org.garlefen.antiradar.utils

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.data.Cam
import org.garlefen.antiradar.data.DirToCar
import org.garlefen.antiradar.types.CamParam
import timber.log.Timber

/**
 * Hilt injects the application context, which is used only to open assets and to create the
 * private save file.
 */
class CamsUtility @Inject constructor(
    @ApplicationContext private val context: Context
) {

    ///// BKM radars /////
    suspend fun loadBkmCams(): List<Cam> {
        Timber.d("CamsUtility - loadBkmCams")

        // Filled inside the IO block and returned after it. If the asset cannot be opened, the
        // list is returned empty.
        var resultCams = ArrayList<Cam>()
        withContext(Dispatchers.IO) {
            try {
                context.assets.open(MyConst.FILE_BKM).use { inputStream ->
                    BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use {
                        // Reads the whole asset into memory before parsing, so the loop below
                        // works on a plain list.
                        val camLines = it.lineSequence().toList()
                        Timber.d("CamsUtility - loadBkmCams lines=${camLines.size}")

                        // Becomes the Cam id. It is advanced only when a Cam is built, so rows
                        // skipped earlier leave no gap in the numbering, which starts at 1.
                        var rowNum = 1
                        camLines.forEach { line ->
                            try {
                                // "|" is treated the same as ",". Fields 0–3 are id, picket id,
                                // lat and lon, and fields from 4 on are key/value pairs.
                                val listItems = line.replace("|", ",").split(",")

                                val bkmId = listItems[0]
                                // A blank line splits into a single empty field and ends up here,
                                // so it is skipped without an error.
                                if (bkmId.isEmpty()) {
                                    return@forEach
                                }
                                val picketId = listItems[1]
                                // Missing or non-numeric coordinates throw here. The catch below
                                // logs the row and drops it.
                                val lat: Double = listItems[2].toDouble()
                                val lon: Double = listItems[3].toDouble()

                                // Defaults used when the row has no matching pair: speed type and
                                // all numbers 0.
                                var type = MyConst.TYPE_SPEED
                                var speed = 0
                                var dir = 0
                                var azimuth = 0
                                var distDanger = 0

                                // fill all device parameters in range 4..n
                                var attrIndex = 4
                                // Walks the key/value pairs and stops at the end of the list or at
                                // the first empty field. With eight fields it reads pairs 4–5 and
                                // 6–7, then stops when attrIndex reaches 8. With seven fields the
                                // key at 6 has no value, and parsing ends.
                                while (true) {
                                    if (attrIndex >= listItems.size)
                                        break

                                    if (listItems[attrIndex].isEmpty())
                                        break

                                    // A non-numeric key throws, and the whole row is dropped, not
                                    // just this pair.
                                    val attrId = listItems[attrIndex].toInt()
                                    attrIndex++
                                    if (attrIndex >= listItems.size)
                                        break
                                    if (listItems[attrIndex].isEmpty())
                                        break

                                    val item = listItems[attrIndex]
                                    attrIndex++
                                    when (attrId) {
                                        CamParam.SPEED.value -> speed = item.toInt()
                                        CamParam.DIR.value -> dir = item.toInt()
                                        CamParam.AZIMUTH.value -> azimuth = item.toInt()
                                        CamParam.DISTANCE.value -> distDanger = item.toInt()
                                    }
                                }

                                // A few specific ids override the type. Any other id keeps
                                // TYPE_SPEED and is only logged.
                                when (bkmId) {
                                    "18925", "18952" -> type = MyConst.TYPE_COMPLEX
                                    "18058" -> type = MyConst.TYPE_SPEED
                                    "18059" -> type = MyConst.TYPE_SPEED
                                    "18950" -> type = MyConst.TYPE_TEMP
                                    "18951" -> type = MyConst.TYPE_SPEED
                                    "18958" -> type = MyConst.TYPE_TEMP
                                    else -> {
                                        Timber.d("$bkmId id=$picketId $lat,$lon s$speed a$azimuth d$distDanger")
                                    }
                                }

                                // A speed camera with no speed value is kept as a dummy. Rows of
                                // temp type are never added.
                                if (type == MyConst.TYPE_SPEED && speed == 0)
                                    type = MyConst.TYPE_DUMMY
                                if (type == MyConst.TYPE_TEMP)
                                    return@forEach

                                // A failure while building the Cam is logged here, separately from
                                // parse errors, and only this row is lost.
                                try {
                                    val cam = Cam(
                                        rowNum++, "", lat, lon, type, speed, dir,
                                        azimuth, distDanger, 0.0, "", DirToCar.M, 0.0, 0.0
                                    )
                                    resultCams.add(cam)
                                } catch (e: Exception) {
                                    Timber.e("CamsUtility - loadBkmCams line=$line error=$e")
                                }

                            } catch (e: Exception) {
                                Timber.e("CamsUtility - loadBkmCams line=$line error=$e")
                            }
                        }
                    }
                    Timber.w("CamsUtility - loadBkmCams=${resultCams.size}")
                }
            } catch (e: Exception) {
                // The failure is logged and the method still returns normally, with whatever was
                // collected.
                Timber.e(e, "loadBkmCams - error loading radars=$e")
            }
        }
        return resultCams
    } // loadBkmCams


    ///// Droid radars /////
    suspend fun loadDroidCams(
        camsSrc: List<Cam>
    ): List<Cam> {
        Timber.w("CamsUtility - loadDroidCams camsSrc.size=${camsSrc.size}")
        // toMutableList copies the list but not the Cam objects, so type changes made by
        // findAndChangeType also show up in the caller's camsSrc elements.
        val camsResult = camsSrc.toMutableList()
        var changedCams = 0
        var addedCams = 0
        // New ids start at 1, whatever ids camsSrc already uses.
        var rowNum = 1

        withContext(Dispatchers.IO) {
            try {
                context.assets.open(MyConst.FILE_DROID).use { inputStream ->
                    BufferedReader(InputStreamReader(inputStream, Charset.forName("Windows-1251")))
                        .use {
                        val camLines = it.lineSequence().toList()
                        camLines.forEach { line ->
                            try {
                                // The column order here is lon, lat, comment, then speed at 4, dir
                                // at 5, azimuth at 6 and an optional date at 7. Column 3 is not
                                // read.
                                val listItems = line.split(",")
                                val lat = listItems[1].toDouble()
                                val lon = listItems[0].toDouble()

                                val fixComment = listItems[2]
                                val type: Int
                                // Only rows whose comment holds the dummy or video marker, with
                                // the matching flag on, are kept. Dummy is checked first, so a
                                // comment holding both markers becomes TYPE_DUMMY.
                                if (MyConst.ADD_DROID_DUMMY &&
                                    fixComment.contains(MyConst.DROID_DUMMY)
                                ) {
                                    type = MyConst.TYPE_DUMMY
                                } else if (MyConst.ADD_DROID_VIDEO && fixComment.contains(
                                        MyConst.DROID_VIDEO
                                    )
                                ) {
                                    type = MyConst.TYPE_VIDEO
                                } else return@forEach

                                // A parse failure from here on drops the row silently, with no log
                                // entry.
                                val speed: Int = listItems[4].toInt()
                                val dir: Int = listItems[5].toInt()
                                val azimuth: Int = listItems[6].toInt()
                                val fixdate: String = if (listItems.size > 7) listItems[7] else ""
                                val cam = Cam(
                                    rowNum++,
                                    "",
                                    lat,
                                    lon,
                                    type,
                                    speed,
                                    dir,
                                    azimuth,
                                    0,
                                    0.0,
                                    fixdate,
                                    DirToCar.M,
                                    0.0,
                                    0.0
                                )
                                // A camera already at the same spot gets this row's type.
                                // Otherwise the row is appended, and the two counters record which
                                // happened.
                                if (findAndChangeType(type, cam, camsResult)) changedCams++
                                else addedCams++
                            } catch (_: Exception) {
                            }
                        }
                        Timber.w("CamsUtility - loadDroidCams result size=${camsResult.size}")
                        Timber.w("CamsUtility - loadDroidCams changedCams=$changedCams addedCams=$addedCams")
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "loadDroidCams - error loading radars=$e")
            }
        }
        return camsResult
    } // loadDroidCams


    /**
     * Strict less-than, so 55.700004 vs 55.7 (difference 4e-6) matches, while 55.70002 (difference
     * 2e-5) does not.
     */
    fun Double.equalsTo(other: Double, tolerance: Double = 1e-5): Boolean {
        return abs(this - other) < tolerance
    }

    /**
     * Linear scan in which only the first match is retyped. Appended cameras join the scanned
     * list, so a later droid row at the same spot retypes the earlier appended one instead of
     * adding a duplicate. Returns true on a match and false when the camera was appended.
     */
    fun findAndChangeType(
        type: Int,
        camCurrent: Cam,
        cams: MutableList<Cam>
    ): Boolean {
        var found = false
        for (cam in cams) {
            if (cam.lat.equalsTo(camCurrent.lat) && cam.lon.equalsTo(camCurrent.lon)) {
                cam.type = type
                found = true
                break
            }
        }
        if (!found) cams.add(camCurrent)
        return found
    }


    ///// Radars from assets file /////
    suspend fun loadSpeedCamsFromAssets(
        camsSrc: List<Cam>, fileName: String
    ): List<Cam> {
        Timber.w("CamsUtility - loadSpeedCamsFromAssets camsSrc.size=${camsSrc.size}")
        // A new list built only from the asset file.
        val camsResult: MutableList<Cam> = mutableListOf()

        var rowNum = 1
        withContext(Dispatchers.IO) {
            try {
                context.assets.open(fileName).use { inputStream ->
                    BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use {
                        val camLines = it.lineSequence().toList()

                        camLines.forEach { line ->
                            try {
                                // The column order here is lon at 1, lat at 2, type at 3, speed at
                                // 4, dir at 5, azimuth at 6 and an optional date at 7. Column 0 is
                                // not read.
                                val listItems = line.split(",")
                                val lat = listItems[2].toDouble()
                                val lon = listItems[1].toDouble()
                                val speed = listItems[4].toInt()
                                var type = listItems[3].toInt()
                                // Type 0 with a positive speed means a speed camera. For example,
                                // "…,0,60,…" becomes TYPE_SPEED, while "0,0" stays type 0.
                                if (type == 0 && speed > 0)
                                    type = MyConst.TYPE_SPEED
                                val dir = listItems[5].toInt()
                                val azimuth = listItems[6].toInt()
                                val fixdate: String = if (listItems.size > 7) listItems[7] else ""
                                val cam = Cam(
                                    rowNum++,
                                    "",
                                    lat,
                                    lon,
                                    type,
                                    speed,
                                    dir,
                                    azimuth,
                                    0,
                                    0.0,
                                    fixdate,
                                    DirToCar.M,
                                    0.0,
                                    0.0
                                )
                                camsResult.add(cam)
                            } catch (_: Exception) {
                            }
                        }
                    }
                    Timber.w("CamsUtility - loadSpeedCamsFromAssets=${camsResult.size}")
                }
            } catch (e: Exception) {
                Timber.e("Error loading radars=$e")
            }
        }
        return camsResult
    } // loadSpeedCamsFromAssets


    ///// PRIMO radars /////
    suspend fun changeTypeVideoFromPrimo(
        camsPrimo: List<Cam>
    ): List<Cam> {
        Timber.w("CamsUtility - changeTypeVideoFromPrimo onStart cams=${MySettings.cams.size}")
        val camsResult = ArrayList<Cam>()
        var videoTypeFound = 0
        // For each video camera in camsPrimo, the first MySettings.cams entry within tolerance is
        // switched to TYPE_VIDEO in place. Cameras with no match are ignored.
        camsPrimo.forEach { camPrimo ->
            if (camPrimo.type == MyConst.TYPE_VIDEO) {
                val camFound = findCamByLatLon(camPrimo, MySettings.cams)
                // same position found -> mark it as video
                if (camFound != null) {
                    videoTypeFound++
                    camFound.type = MyConst.TYPE_VIDEO
                }
            }
        }
        Timber.w("CamsUtility - changeTypeVideoFromPrimo CHANGED=$videoTypeFound cams=${MySettings.cams.size}")
        return camsResult
    } // changeTypeVideoFromPrimo


    /**
     * Returns the first camera within tolerance on both coordinates, or null. Unlike
     * findAndChangeType, it never adds anything to the list.
     */
    fun findCamByLatLon(camCurrent: Cam, camsToSearch: List<Cam>): Cam? {
        for (cam in camsToSearch) {
            if (cam.lat.equalsTo(camCurrent.lat) && cam.lon.equalsTo(camCurrent.lon)) {
                return cam
            }
        }
        return null
    }

    ///// Select radars by type /////
    suspend fun selectTypesInPrimo(
        camsSrc: List<Cam>
    ): List<Cam> {
        Timber.d("CamsUtility - selectByCamTypes onStart cams=${camsSrc.size}")

        // Cameras are changed in place here, so the remapped types also stay on the caller's
        // objects.
        val camsResult = ArrayList<Cam>()
        // select cams of known types
        camsSrc.forEach { cam ->
            if (cam.type == MyConst.TYPE_DPS || cam.type == MyConst.TYPE_DPS2 || cam.type == MyConst.TYPE_END) {
                // DPS, DPS2 and END are folded into TYPE_SPEED before the filter, so a TYPE_END
                // camera passes as a speed camera.
                cam.type = MyConst.TYPE_SPEED
            }
            // Only these five types survive. Any other type is logged and left out of the result.
            if (cam.type == MyConst.TYPE_DUMMY ||
                cam.type == MyConst.TYPE_SPEED ||
                cam.type == MyConst.TYPE_COMPLEX ||
                cam.type == MyConst.TYPE_UNKNOWN ||
                cam.type == MyConst.TYPE_VIDEO
            )
                camsResult.add(cam)
            else Timber.d("selectByCamTypes - unknown type=${cam.type} coor=${cam.lat},${cam.lon}")
        }
        Timber.d("CamsUtility - selectByCamTypes SELECTED cams=${camsResult.size}")
        return camsResult
    } // selectTypesInPrimo


    ///// Load radars from text lines /////
    suspend fun loadMyCams(camsText: String): List<Cam> {
        Timber.d("CamsUtility - loadMyCams input camsText.len=${camsText.length}")
        // No withContext is used, so parsing runs on the caller's dispatcher.
        val camsLines = camsText.split("\n")
        Timber.d("CamsUtility - loadMyCams input camsLines.size=${camsLines.size}")

        var resultCams = ArrayList<Cam>()
        try {
            camsLines.forEach { line ->
                if (line.isEmpty() || line.startsWith(" ") || line.startsWith("/"))
                    return@forEach

                try {
                    // Unlike the asset parsers, the id comes from column 0 and lat comes before
                    // lon. The same type-0 speed rule applies.
                    val listItems = line.split(",")
                    val rowNum = listItems[0].toInt()
                    val lat: Double = listItems[1].toDouble()
                    val lon: Double = listItems[2].toDouble()
                    val speed: Int = listItems[4].toInt()
                    var type = listItems[3].toInt()
                    if (type == 0 && speed > 0)
                        type = MyConst.TYPE_SPEED
                    val dir = listItems[5].toInt()
                    val azimuth = listItems[6].toInt()
                    val fixdate: String = if (listItems.size > 7) listItems[7] else ""
                    val cam = Cam(
                        rowNum,
                        "",
                        lat,
                        lon,
                        type,
                        speed,
                        dir,
                        azimuth,
                        0,
                        0.0,
                        fixdate,
                        DirToCar.M,
                        0.0,
                        0.0
                    )
                    resultCams.add(cam)
                } catch (e: Exception) {
                    // A bad line is logged and skipped, and the rest of the text is still parsed.
                    Timber.d("CamsUtility - loadMyCams line=$line error=$e")
                }
            }
            Timber.d("CamsUtility - loadMyCams=${resultCams.size}")
        } catch (e: Exception) {
            Timber.e("loadMyCams error=$e")
        }
        return resultCams
    }


    ///// Save cams to internal file /////
    suspend fun saveCams(cams: List<Cam>): Boolean {
        try {
            // MODE_PRIVATE replaces the file on each call. toByteArray encodes the text as UTF-8.
            context.openFileOutput(MyConst.FILE_CAMS_SAVE, Context.MODE_PRIVATE).use {
                val camsText = camsToString(cams)
                it.write(camsText.toByteArray())
            }
            Timber.d("saveCams OK")
        } catch (e: IOException) {
            Timber.e("saveCams error=$e")
            return false
        }
        return true
    }


    private fun camsToString(cams: List<Cam>): String {
        // One "\n"-terminated line per camera, in the order id, lat, lon, type, speed, dir,
        // azimuth, comment. loadMyCams reads the same positions, taking the comment column as
        // fixdate.
        val sb = StringBuilder()
        var fixedCount = 0
        cams.forEach { cam ->
            sb.append("${cam.id},${cam.lat},${cam.lon},${cam.type},${cam.speed},${cam.dir},${cam.azimuth},${cam.comment}\n")
            fixedCount++
        }
        Timber.d("camsToString lines=$fixedCount")
        return sb.toString()
    }


} // class CamsUtility
