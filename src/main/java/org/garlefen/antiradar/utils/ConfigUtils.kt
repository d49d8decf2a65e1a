/*
 * Persists a ConfigLocal as signed, encrypted JSON in MyPrefs and reads it back. Saving signs the
 * key string under alias with MyKeyStore, stores the signature in the config, serialises it with
 * Moshi, encrypts it with CryptoHelper and writes it under PREFS_CONFIG. Loading runs the same
 * steps backwards and returns null as soon as one fails. myKeyStore and myPrefs are
 * field-injected, so injection must have run before either method is called.
 */
package org.garlefen.antiradar.utils

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.data.ConfigLocal
import timber.log.Timber

class ConfigUtils @Inject constructor(
    @ApplicationContext private val context: Context
) {

    @Inject
    lateinit var myKeyStore: MyKeyStore

    @Inject
    lateinit var myPrefs: MyPrefs

    /**
     * alias and key must be the same in saveConfigLocal and loadConfigLocal; changing either makes
     * configs saved earlier fail verification.
     */
    val alias: String = "myAlias"
    val key: String = "18768620"

    /**
     * Any exception returns an empty string, which saveConfigLocal still writes; loadConfigLocal
     * then treats that entry as absent.
     */
    fun encryptConfigLocal(configLocal: ConfigLocal): String {
        val cryptoHelper = CryptoHelper(context)
        val password_CONFIG_LOCAL = MyConst.PASSWORD_CONFIG_LOCAL
        return try {
            cryptoHelper.encrypt(configLocalToJson(configLocal),password_CONFIG_LOCAL)
        } catch (e: Exception) {
            Timber.e("ConfigUtils - encryptConfigLocal - error")
            ""
        }
    }

    /**
     * Returns null instead of throwing, e.g. when the GCM tag check fails because the password is
     * wrong or the text was altered.
     */
    fun decryptConfigLocal(encryptedText: String): String? {
        val cryptoHelper = CryptoHelper(context)
        val password_CONFIG_LOCAL = MyConst.PASSWORD_CONFIG_LOCAL
        return try {
            cryptoHelper.decrypt(encryptedText,password_CONFIG_LOCAL)
        } catch (e: Exception) {
            Timber.e("ConfigUtils - decryptConfigLocal - error")
            null
        }
    }

    /** объект в json */
    fun configLocalToJson(configLocal: ConfigLocal): String {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter(ConfigLocal::class.java)
        return adapter.toJson(configLocal)
    }

    /** из json в объект */
    fun parseConfigLocal(jsonString: String): ConfigLocal? {
        return try {
            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter(ConfigLocal::class.java)
            adapter.fromJson(jsonString)
        } catch (e: Exception) {
            Timber.e("parseConfigLocal error=$e")
            null
        }
    }

    /**
     * Works like decryptConfigLocal but uses the separate PASSWORD_CONFIG_SRV, so text encrypted
     * under one password fails under the other.
     */
    fun decryptConfigSrv(encryptedText: String): String? {
        val cryptoHelper = CryptoHelper(context)
        val password_CONFIG_SRV = MyConst.PASSWORD_CONFIG_SRV
        return try {
            cryptoHelper.decrypt(encryptedText,password_CONFIG_SRV)
        } catch (e: Exception) {
            Timber.e("ConfigUtils - decryptConfigSrv - error")
            null
        }
    }

    fun loadConfigLocal(): ConfigLocal? {
        val encryptConfigLocal = myPrefs.read(MyPrefs.PREFS_CONFIG)
        if (!encryptConfigLocal.isNullOrEmpty()) {
            val decryptConfigLocal = decryptConfigLocal(encryptConfigLocal)
            if (!decryptConfigLocal.isNullOrEmpty()) {
                val configLocal = parseConfigLocal(decryptConfigLocal)
                if (configLocal!=null) {
                    // Only a config whose stored sign verifies against alias and key is returned.
                    val  isVerify = myKeyStore.verifySignature(alias, key, configLocal.sign)
                    if (!isVerify) {
                        Timber.d("ConfigUtils - getConfigLocal INVALID SIGN")
                        return null
                    } else {
                        return configLocal
                    }
                }
            }
        }
        return null
    }

    /** шифруем config и сохраняем */
    fun saveConfigLocal(configLocal: ConfigLocal) {
        MySettings.configLocal = configLocal
        myKeyStore.createKeyPair(alias)
        // Signing comes before encryption, so the signature travels inside the encrypted JSON that
        // loadConfigLocal later verifies.
        configLocal.sign = myKeyStore.signString(alias, key)
        val encryptConfigLocal = encryptConfigLocal(configLocal)
        myPrefs.write(MyPrefs.PREFS_CONFIG, encryptConfigLocal)
    }
}
