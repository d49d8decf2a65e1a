/*
 * Wraps the Android Keystore for RSA signing under an alias chosen by the caller. createKeyPair
 * must run for an alias before signString or verifySignature can use it, because both read the
 * private key entry it leaves in the keystore. Both throw IllegalStateException when no such entry
 * exists. Each method opens the keystore again, so the class holds no state. Strings are signed as
 * UTF-8 bytes, and signatures are passed around as Base64 text.
 */
package org.garlefen.antiradar.utils

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PublicKey
import java.security.Signature
import java.util.Base64
import java.nio.charset.StandardCharsets
import javax.inject.Inject

class MyKeyStore@Inject constructor() {

    private val ANDROID_KEYSTORE = "AndroidKeyStore"
    /**
     * Must match the digest and padding set when the key is generated: SHA-256 with PKCS#1
     * padding.
     */
    private val SIGN_ALGORITHM = "SHA256withRSA"

    // Создание нового ключа с алиасом, если его ещё нет
    // Возвращает пару ключей RSA, связанную с заданным алиасом
    fun createKeyPair(alias: String): KeyPair {
        // The Android keystore has to be loaded, with null parameters, before any lookup.
        val ks = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }

        // Проверяем, существует ли пара ключей для этого алиаса
        if (ks.containsAlias(alias)) {
            val privateKeyEntry = ks.getEntry(alias, null) as KeyStore.PrivateKeyEntry
            val publicKey = privateKeyEntry.certificate.publicKey
            val privateKey = privateKeyEntry.privateKey
            return KeyPair(publicKey, privateKey)
        }

        val kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEYSTORE)
        val spec = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
        )
            .setDigests(KeyProperties.DIGEST_SHA256)
            .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
            .build()
        kpg.initialize(spec)
        // Generating the pair also stores it in the keystore under the alias, and that stored
        // entry is what later lookups find.
        val keyPair = kpg.generateKeyPair()
        return keyPair
    }

    // Подписать строку по алиасу
// Возвращает подпись строки, закодированную в Base64
    fun signString(alias: String, text: String): String {
        val ks = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        val entry = ks.getEntry(alias, null) as? KeyStore.PrivateKeyEntry
            ?: throw IllegalStateException("Ключ с алиасом '$alias' не найден")
        val sig = Signature.getInstance(SIGN_ALGORITHM)
        sig.initSign(entry.privateKey)
        sig.update(text.toByteArray(StandardCharsets.UTF_8))
        val signature = sig.sign()
        return java.util.Base64.getEncoder().encodeToString(signature)
    }

    // Проверить подпись строки
    // Возвращает true, если подпись корректна
    fun verifySignature(alias: String, text: String, base64Signature: String): Boolean {
        val ks = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        val entry = ks.getEntry(alias, null) as? KeyStore.PrivateKeyEntry
            ?: throw IllegalStateException("Ключ с алиасом '$alias' не найден")
        // Verification uses the public key from the certificate for the alias, so it checks
        // signatures that signString made with the same alias.
        val publicKey = entry.certificate.publicKey
        val sig = Signature.getInstance(SIGN_ALGORITHM)
        sig.initVerify(publicKey)
        sig.update(text.toByteArray(StandardCharsets.UTF_8))
        val signatureBytes = Base64.getDecoder().decode(base64Signature)
        // Returns false when the signature does not match. A base64Signature that is not valid
        // Base64 makes decode throw IllegalArgumentException instead.
        return sig.verify(signatureBytes)
    }


}
