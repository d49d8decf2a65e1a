/*
 * Checks a Base64 signature against a fixed byte string, using SHA256withRSA. The public key comes
 * from the certificate of the AndroidKeyStore entry stored under a fixed alias.
 */
package unnamed

import android.util.Base64
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.Signature
import java.security.SignatureException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import javax.inject.Inject

class SignatureVerifier @Inject constructor() { companion object {
    @JvmStatic
    @Throws(
        CertificateException::class,
        IOException::class,
        NoSuchAlgorithmException::class,
        InvalidKeyException::class,
        SignatureException::class,
        KeyStoreException::class,
        UnrecoverableEntryException::class
    )
    fun verifySignature(base64Signature: String): Boolean {
        // Определяем провайдер Android KeyStore
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The keystore must be loaded before any lookup, and AndroidKeyStore takes no input
        // stream, hence null.
        keyStore.load(null)

        // Извлекаем публичный ключ с определенным алиасом
        val alias = "myAlias"
        val entry = keyStore.getEntry(alias, null)
        // A missing alias gives null. Both that and any entry that is not a private key entry end
        // here with IllegalStateException.
        val privateKeyEntry = entry as? KeyStore.PrivateKeyEntry
            ?: throw IllegalStateException("Ключ с алиасом '$alias' не найден")

        val publicKey = privateKeyEntry.certificate.publicKey

        // Создаем объект Signature для верификации
        val signatureInstance = Signature.getInstance("SHA256withRSA")
        signatureInstance.initVerify(publicKey)

        // Подаем исходные данные, которые были подписаны
        val data = "18768620".toByteArray(StandardCharsets.UTF_8)
        // Only these exact bytes are checked, so a signature over any other content returns false.
        signatureInstance.update(data)

        // Декодируем и проверяем подпись
        val signatureBytes = Base64.decode(base64Signature, Base64.DEFAULT)
        // Malformed Base64 makes the decode above throw IllegalArgumentException. A well-formed
        // signature that does not match returns false.
        return signatureInstance.verify(signatureBytes)
    }
}}
