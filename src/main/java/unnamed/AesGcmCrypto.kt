/*
 * Encrypts and decrypts strings with AES-GCM under a SHA-256 key made from a password and a random
 * salt. encrypt writes the salt, IV and ciphertext as one Base64 string, and decrypt splits it
 * back using the same sizes.
 */
package unnamed

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject

class AesGcmCrypto @Inject constructor() { companion object {

    private const val SALT_SIZE = 16
    private const val IV_SIZE = 12
    private const val TAG_BIT_LENGTH = 128

    fun decrypt(encryptedText: String, password: String): String {
        val data = Base64.decode(encryptedText, Base64.DEFAULT)

        val salt = data.copyOfRange(0, SALT_SIZE)
        val iv = data.copyOfRange(SALT_SIZE, SALT_SIZE + IV_SIZE)
        // The layout is salt (16 bytes), IV (12), then ciphertext plus the 16-byte tag; decoded
        // input under 28 bytes makes copyOfRange throw.
        val encrypted = data.copyOfRange(SALT_SIZE + IV_SIZE, data.size)

        val secretKey = deriveKey(password, salt)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(TAG_BIT_LENGTH, iv))

        // doFinal checks the tag and throws on a wrong password or altered data.
        val decrypted = cipher.doFinal(encrypted)
        return String(decrypted, Charsets.UTF_8)
    }

    fun encrypt(text: String, password: String): String {
        val salt = ByteArray(SALT_SIZE).apply { SecureRandom().nextBytes(this) }
        val secretKey = deriveKey(password, salt)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val iv = ByteArray(IV_SIZE).apply { SecureRandom().nextBytes(this) }
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, GCMParameterSpec(TAG_BIT_LENGTH, iv))

        val encrypted = cipher.doFinal(text.toByteArray(Charsets.UTF_8))

        // Empty text gives 16 + 12 + 0 + 16 = 44 bytes, which become 60 Base64 characters plus a
        // newline.
        return Base64.encodeToString(salt + iv + encrypted, Base64.DEFAULT)
    }

    fun deriveKey(password: String, salt: ByteArray): SecretKeySpec {
        // The salt joins the password as unwrapped Base64 text, and one SHA-256 pass over both
        // gives the key.
        val mixedPassword = password + Base64.encodeToString(salt, Base64.NO_WRAP)
        val sha256 = MessageDigest.getInstance("SHA-256")
        val keyBytes = sha256.digest(mixedPassword.toByteArray(Charsets.UTF_8))
        val key = keyBytes.copyOf(32) // 256-битный ключ
        return SecretKeySpec(key, "AES")
    }

}}
