/*
 * Encrypts and decrypts strings with AES-GCM under a key derived from a password and a random
 * salt. encrypt emits Base64 of the salt, the IV and the ciphertext with its tag. decrypt splits
 * that layout at the same offsets and rebuilds the key from the stored salt.
 */
package org.garlefen.antiradar.utils

import android.content.Context
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject

class CryptoHelper @Inject constructor(private val context: Context) {

    private fun generateSalt(): ByteArray {
        val salt = ByteArray(SALT_LENGTH)
        SecureRandom().nextBytes(salt)
        return salt
    }

    private fun generateKey(password: String, salt: ByteArray): SecretKey {
        val passwordSalt = password + Base64.encodeToString(salt, Base64.NO_WRAP)
        val digest = MessageDigest.getInstance("SHA-256")
        // SHA-256 yields exactly 32 bytes, so copyOf(KEY_LENGTH) keeps all of them; the same
        // password and salt always give the same key.
        val keyBytes = digest.digest(passwordSalt.toByteArray(Charsets.UTF_8)).copyOf(KEY_LENGTH)
        return SecretKeySpec(keyBytes, ALGORITHM)
    }

    companion object {
        private const val ALGORITHM = "AES"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val TAG_LENGTH = 128
        private const val IV_LENGTH = 12
        private const val SALT_LENGTH = 16
        private const val KEY_LENGTH = 32 // 256 bit
    }

    fun encrypt(text: String, password: String): String {
        val salt = generateSalt()
        val key = generateKey(password, salt)

        val cipher = Cipher.getInstance(TRANSFORMATION)
        val iv = ByteArray(IV_LENGTH).apply { SecureRandom().nextBytes(this) }
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_LENGTH, iv))

        val encrypted = cipher.doFinal(text.toByteArray(Charsets.UTF_8))
        // Layout example: 10 bytes of UTF-8 text give 16 salt + 12 IV + 10 ciphertext + 16 tag =
        // 54 bytes before Base64.
        val result = salt + iv + encrypted

        return Base64.encodeToString(result, Base64.DEFAULT)
    }

    fun decrypt(encryptedText: String, password: String): String {
        val decoded = Base64.decode(encryptedText, Base64.DEFAULT)

        // Input that decodes to fewer than 28 bytes makes copyOfRange throw; the ConfigUtils
        // callers catch the exception.
        val salt = decoded.copyOfRange(0, SALT_LENGTH)
        val iv = decoded.copyOfRange(SALT_LENGTH, SALT_LENGTH + IV_LENGTH)
        val encrypted = decoded.copyOfRange(SALT_LENGTH + IV_LENGTH, decoded.size)

        val key = generateKey(password, salt)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_LENGTH, iv))

        // doFinal checks the tag, so a wrong password or an altered byte throws instead of
        // returning garbage.
        val decrypted = cipher.doFinal(encrypted)
        return String(decrypted, Charsets.UTF_8)
    }

}
