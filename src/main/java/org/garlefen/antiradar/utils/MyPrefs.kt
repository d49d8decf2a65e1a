/*
 * Keeps app settings as JSON in one private SharedPreferences file and moves them between that
 * store and the global MySettings object. readAll loads the stored Look and installs it as
 * MySettings.look. It then passes its camera selection to sharedRepo and copies its sound and
 * speeding fields into MySettings. saveAll copies those fields the other way and writes the
 * serialized Look back. sharedRepo is injected as a field, so injection must finish before readAll
 * runs.
 */
package org.garlefen.antiradar.utils

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import org.garlefen.antiradar.data.Car
import org.garlefen.antiradar.data.Look
import org.garlefen.antiradar.repository.SharedRepo
import timber.log.Timber

// Класс для работы с настройками и сохраненной инфой в памяти телефона
class MyPrefs @Inject constructor(@ApplicationContext private val context: Context) {

    companion object {
        val MY_PREFS_MAIN = "MY_PREFS_MAIN"
        val PREFS_MAX_SPEEDING = "MAX_SPEEDING"
        val PREFS_CONFIG = "TEXT"
        val CONFIG_APP = "SETTINGS_DATA"
        val LAST_LAT_LON = "LAST_LAT_LON"
    }

    @Inject
    lateinit var sharedRepo: SharedRepo

    // Запись данных
    fun write(name: String?, data: String?) {
        // Every key lives in the same MY_PREFS_MAIN file. apply updates memory at once and writes
        // to disk in the background, and a null data removes the key.
        val prefs = context.getSharedPreferences(MY_PREFS_MAIN, Context.MODE_PRIVATE)
        val editor = prefs?.edit()
        editor?.putString(name, data)
        editor?.apply()
    }

    // Чтение данных
    fun read(name: String): String? {
        val prefs = context.getSharedPreferences(MY_PREFS_MAIN, Context.MODE_PRIVATE)
        // Returns null when the key has never been written.
        return prefs?.getString(name, null)
    }


    // Считать все настройки
    fun readAll() {
        val data = read(CONFIG_APP)
        // When nothing is stored or the JSON cannot be parsed, MySettings keeps its current
        // values.
        if (data != null) {
            val x = parseSettingsData(data)
            if (x != null) {
                MySettings.look = x
                sharedRepo.updateSelectedCameras(MySettings.look.selectedCameras)
                // Обновляем данные в настройках, Если в конфиге есть новые данные
                MySettings.iVoice = MySettings.look.iVoice
                MySettings.iSoundBegin1 = MySettings.look.iSoundBegin1
                MySettings.iSoundBegin2 = MySettings.look.iSoundBegin2
                MySettings.iSoundSpeeding = MySettings.look.iSoundSpeeding
                MySettings.speedingMax = MySettings.look.speedingMax
                // Настраиваем звук
                MyUtils.calculateVolume()
            }
        }
    }

    // Сохранить все настройки
    fun saveAll() {
        // The fields are copied into look first so that the JSON written below carries the current
        // values.
        MySettings.look.iVoice = MySettings.iVoice
        MySettings.look.iSoundBegin1 = MySettings.iSoundBegin1
        MySettings.look.iSoundBegin2 = MySettings.iSoundBegin2
        MySettings.look.iSoundSpeeding = MySettings.iSoundSpeeding
        MySettings.look.speedingMax = MySettings.speedingMax
        // Сохраняем
        val j = configAppToJson(MySettings.look)
        Timber.d("MyPrefs - saveAll=$j")
        write(CONFIG_APP, j)
    }

    // Утилита для сохранения всех настроек
    fun configAppToJson(look: Look): String {
        val moshiBuilder = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshiBuilder.adapter(Look::class.java)
        val j = adapter.toJson(look)
        Timber.d("MyPrefs - settingsDataToJson json=$j")
        return j
    }

    // Утилита для чтения всех настроек
    fun parseSettingsData(json: String): Look? {
        Timber.d("MyPrefs - parseSettingsData json=$json")
        // Any parse error is logged and turned into null, which readAll treats as having no stored
        // settings.
        try {
            val moshiBuilder = Moshi.Builder().build()
            val adapter = moshiBuilder.adapter(Look::class.java)
            return adapter.fromJson(json)
        } catch (e: Exception) {
            Timber.e("parseSettingsData error=" + e)
        }
        return null
    }

    fun saveLastLatLon(car: Car) {
        // Stored as "lat,lon" text; for example, lat 55.75 and lon 37.62 give "55.75,37.62".
        write(LAST_LAT_LON, "" + car.lat + "," + car.lon)
    }
}
