/*
 * Reads and writes string values in the private "MY_PREFS_MAIN" SharedPreferences file.
 * saveSettings first copies five AppState values into AppState.look, then stores the whole Look as
 * Moshi JSON under "SETTINGS_DATA".
 */
package unnamed

import timber.log.Timber
import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.garlefen.antiradar.data.Car
import org.garlefen.antiradar.data.Look
import javax.inject.Inject

class SettingsPrefs @Inject constructor(@ApplicationContext val context: Context) {

    @Inject
    lateinit var sharedRepo: MainStateHolder

    fun getString(name: String): String? {
        val sharedPref: SharedPreferences? = context.getSharedPreferences("MY_PREFS_MAIN", Context.MODE_PRIVATE)
        // Returns null when the key has never been stored.
        return sharedPref?.getString(name, null)
    }

    fun saveSettings() {
        // These copies must run before serialization, or the JSON would carry stale values.
        AppState.look.iVoice = AppState.index
        AppState.look.iSoundBegin1 = AppState.columnCount
        AppState.look.iSoundBegin2 = AppState.counter
        AppState.look.iSoundSpeeding = AppState.selectedMode
        AppState.look.speedingMax = AppState.speedLimit

        // A new Moshi instance with the reflective Kotlin adapter is built on every save.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val lookJsonAdapter = moshi.adapter(Look::class.java)
        val json: String = lookJsonAdapter.toJson(AppState.look)

        Timber.i("MyPrefs - settingsDataToJson json=$json")

        Timber.i("MyPrefs - saveAll=$json")

        putString("SETTINGS_DATA", json)
    }

    fun saveLastLocation(car: Car) {
        // Stored as "lat,lon" text, for example "40.4,-3.7".
        val value = "${car.lat},${car.lon}"
        putString("LAST_LAT_LON", value)
    }

    fun putString(name: String, value: String) {
        val sharedPref: SharedPreferences? = context.getSharedPreferences("MY_PREFS_MAIN", Context.MODE_PRIVATE)
        val editor = sharedPref?.edit()
        editor?.putString(name, value)
        // apply() updates memory immediately and writes to disk in the background, without
        // reporting failure.
        editor?.apply()
    }
}
