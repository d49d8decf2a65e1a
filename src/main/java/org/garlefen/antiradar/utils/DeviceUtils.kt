/*
 * Builds text that describes the device from Build fields, the ANDROID_ID setting and a few system
 * properties. getAndroidId falls back to deviceInfo, which androidInfo also formats.
 * getFullDeviceInfo adds the id from MySettings.configLocal and, where isHuawei matches, the
 * hasEmui and getEmuiVersion results. The object keeps no state.
 */
package org.garlefen.antiradar.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import org.garlefen.antiradar.MyConst
import timber.log.Timber

object DeviceUtils {

    fun getAndroidId(context: Context): String {
        // Первоначально пытаемся получить Android Device ID
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The fallback depends only on Build fields, so devices of the same model and Android
        // release get the same string.
        if (!androidId.isNullOrEmpty()) {
            return androidId
        }
        // Если Android Device ID не найден, формируем уникальный идентификатор на основе параметров устройства
        return deviceInfo()
    }

    /** информация об устройстве */
    fun deviceInfo(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val brand = Build.BRAND
        val hardware = Build.HARDWARE
        val information = "$manufacturer,$model,$brand,$hardware,A=${Build.VERSION.RELEASE}"
        return information
    }

    /** информация об устройстве и версии Android */
    fun androidInfo(): String {
        // The release appears twice, e.g. "A=13 maker,model,brand,hw,A=13", because deviceInfo
        // already ends with it.
        return "A=${Build.VERSION.RELEASE} ${deviceInfo()}"
    }

    /** кастомная информация об устройстве */
    fun getFullDeviceInfo(): String {
        // Shows configLocal.id plus 1000, e.g. id 5 gives ID=1005; without a config the ID line is
        // empty.
        val id = if (MySettings.configLocal != null) (MySettings.configLocal!!.id + 1000).toString() else ""
        var info = "\n-----------------------------------\n"+
                "ID=$id\n"+
                "MANUFACTURER=${Build.MANUFACTURER}\n"+
                "MODEL=${Build.MODEL}\n"+
                "BRAND=${Build.BRAND}\n"+
                "HARDWARE=${Build.HARDWARE}\n"+
                "ANDROID=${Build.VERSION.RELEASE}\n"+
                "API=${Build.VERSION.SDK_INT}\n"+
                "version=1.1" + MyConst.SUBVERSION
        // The appended text follows the version line directly, with no newline between them.
        if (isHuawei()){
            info+="Huawei no google="+hasEmui()
            if (hasEmui()) {
                info+="ver="+getEmuiVersion()
            }
        }
        Timber.d("info=$info")
        return info
    }

    /** определяем huawei или нет */
    fun isHuawei(): Boolean {
        // The match ignores case: the manufacturer or brand must equal the name, while the model
        // only has to contain it.
        val isHuawei = Build.MANUFACTURER.equals("huawei", true) ||
                Build.BRAND.equals("huawei", true) ||
                Build.MODEL.contains("huawei", true)
        return isHuawei
    }

    /** определить телефоны с EMUI (которая является fork'ом от Android OS), т.е. определяем  Huawei без google */
    fun hasEmui(): Boolean {
        return try {
            val emui = System.getProperty("ro.build.version.emui")
            val apiLevel = System.getProperty("ro.build.hw_emui_api_level")
            val hwTheme = System.getProperty("ro.config.hwtheme")
            val hwVersion = System.getProperty("ro.build.hw_version")
            // True when any of the four properties is non-null; an exception counts as false.
            !(emui == null && apiLevel == null && hwTheme == null && hwVersion == null)
        } catch (e: Exception) { false }
    }

    /** version_name = "EmotionUI_8.0.0"  */
    fun getEmuiVersion(): String {
        try {
            var resultVersion = ""
            val version = System.getProperty("ro.build.version.emui") ?: ""
            if (version.isNotEmpty()) {
                // Text after the fixed prefix is kept up to the next underscore, e.g. the prefix
                // plus "8.0.0_b2" gives "8.0.0"; without the prefix the whole value is cut at its
                // first underscore.
                resultVersion = version.substringAfter("EmotionUI_").substringBefore("_")
                return resultVersion
            }
            // запасной маневр, если пусто у нас выведем другие параметры
            val api = System.getProperty("ro.build.hw_emui_api_level")
            if (api != null) {
                resultVersion = "API $api"
                return resultVersion
            }
        } catch (ex: Exception) { }
        // Reached when both properties are missing or a lookup threw.
        return "Google Android"
    }

}
