/*
 * Holds app-wide settings and runtime flags in one mutable singleton, with fixed lists of video,
 * voice, sound and country names that other code refers to by index. Its init builds the default
 * look and reads a string resource through MyApp.instance, so the object must not be touched
 * before that instance is set.
 */
package unnamed

import android.graphics.Bitmap
import org.garlefen.antiradar.MyApp
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.ConfigLocal
import org.garlefen.antiradar.data.ConfigSrv
import org.garlefen.antiradar.data.CountryInfo
import org.garlefen.antiradar.data.Look
import org.garlefen.antiradar.data.MyCamera

object AppState {

    var muted = false
    var debug = false
    var index = 0
    var counter = 0
    /**
     * Null until the server config is loaded and the local config is read.
     */
    var serverConfig: ConfigSrv? = null
    var localConfig: ConfigLocal? = null
    var retries = 0
    var running = false
    var connected = false
    var bitmap: Bitmap? = null
    var columnCount = 4
    var selectedMode = 1
    var speedLimit = 20
    var items: List<Any> = ArrayList()

    var scale = 1.0f
    /**
     * It is lateinit, but init assigns it, so it is set once the object exists.
     */
    lateinit var look: Look

    var delayMillis = 1000L
    /**
     * These hold color resource ids, and both start from the same normal-day color.
     */
    var dayColor = R.color.speed_normal_day
    var nightColor = R.color.speed_normal_day

    var enabled = true
    val videoFiles = mutableListOf("woman1.mp4", "g4.mp4", "man2.mp4", "girl4.mp4")
    val voiceNames = mutableListOf("lera", "violetta", "philip", "tanya")

    /**
     * alertSounds has 19 entries with "no" at both ends and signal5 before signal4. soundKeys and
     * soundKeysCopy have 18 entries with signal4 first, so the same index can name different
     * sounds in different lists.
     */
    val alertSounds = mutableListOf(
        "no",
        "&signal2",
        "&signal5",
        "&signal4",
        "&alarm1",
        "&alarm2",
        "&alarm3",
        "attention",
        "oy",
        "karaul",
        "&cat1",
        "&cat2",
        "&cat_scream1",
        "&cat_scream2",
        "&dog_small1",
        "&dog_small2",
        "&dog1",
        "&dog2",
        "no"
    )
    val soundKeys = mutableListOf(
        "no",
        "&signal2",
        "&signal4",
        "&signal5",
        "&alarm1",
        "&alarm2",
        "&alarm3",
        "attention",
        "oy",
        "karaul",
        "&cat1",
        "&cat2",
        "&cat_scream1",
        "&cat_scream2",
        "&dog_small1",
        "&dog_small2",
        "&dog1",
        "&dog2"
    )
    val soundKeysCopy =
        mutableListOf(
            "no",
            "&signal2",
            "&signal4",
            "&signal5",
            "&alarm1",
            "&alarm2",
            "&alarm3",
            "attention",
            "oy",
            "karaul",
            "&cat1",
            "&cat2",
            "&cat_scream1",
            "&cat_scream2",
            "&dog_small1",
            "&dog_small2",
            "&dog1",
            "&dog2"
        )

    val languageCodes = mutableListOf(
        "rus",
    )

    /**
     * The trailing comments fix each index, so reordering changes what a stored index means.
     */
    val countryCodes = listOf(
        "",     //0
        "ru",   //1
        "balt", //2
        "kz",   //3
        "cy"    //4
    )
    var countryInfo = CountryInfo("", "", "")

    var ready = true

    init {
        // The starting cameras are four entries, each built with the flag set to true.
        val defaultCameras = mutableListOf<MyCamera>(
            MyCamera(192, true),
            MyCamera(68, true),
            MyCamera(888, true),
            MyCamera(199, true)
        )

        // Look takes 29 positional arguments, numbered in the trailing comments; shifting their
        // order moves values into other fields without error wherever the types match. Argument 26
        // throws NullPointerException if MyApp.instance is null.
        look = Look(
            defaultCameras,//1
            0,//2
            0,//3
            0,//4
            0,//5
            20,//6
            3,//7
            true,//8
            true,//9
            false,//10
            true,//11
            3,//12
            false,//13
            false,//14
            false,//15
            100,//16
            50,//17
            "1",//18
            0,//19
            0,//20
            18,//21
            -36,       //22
            36,//23
            "",        //24
            "", //25
            MyApp.instance!!.resources.getString(R.string.not_installed), //26
            mutableListOf<String>(),      //27
            false,//28
            true //29
        )
    }
}
