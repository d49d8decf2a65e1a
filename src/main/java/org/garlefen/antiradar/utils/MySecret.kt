/*
 * Builds a fixed ConfigSrv, serializes it to JSON, encrypts it with CryptoHelper using
 * MyConst.PASSWORD_CONFIG_SRV and logs the result. Nothing is returned or stored, so the encrypted
 * text can only be read from the log. Decrypting the same text follows as a round-trip check, and
 * a failure there is logged rather than thrown.
 */
package org.garlefen.antiradar.utils

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.data.ConfigSrv
import timber.log.Timber

object MySecret {

    fun createConfigSrv(context: Context) {
        val c = CryptoHelper(context)
        val password = MyConst.PASSWORD_CONFIG_SRV

        val x = ConfigSrv(
            "1",
            "19.11.2025",
            "1604",
            10,
            2,
            56,
            "",
            true,
            200,
            15,
            -30,
            30
        )
        val jsonString = configSrvToJson(x)
        Timber.d("MySecret - configSrvJson=$jsonString")

        val encrypted = c.encrypt(jsonString, password)
        Timber.w("MySecret configSrv  encrypted: $encrypted")
        try {
            val decrypted = c.decrypt(encrypted, password)
            Timber.w("MySecret - configSrv decrypted: $decrypted")
        } catch (e: Exception) {
            Timber.e("MySecret - can't decrypt")
        }
    }

    fun configSrvToJson(configSrv: ConfigSrv): String {
        // Serialization relies on KotlinJsonAdapterFactory to read the Kotlin properties of
        // ConfigSrv by reflection.
        val moshiBuilder = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshiBuilder.adapter(ConfigSrv::class.java)
        val json = adapter.toJson(configSrv)
        Timber.d("MySecret - convertConfigSrvToJson json=$json")
        return json
    }
}
