/*
 * Wraps the HTTP calls the app makes to its own server, plus a file download and a connectivity
 * probe. Each network method builds a URL from MyConst.URL_BASE, sends TOKEN with that call's
 * query, form or multipart fields, and catches any Exception. On failure the text calls return ""
 * and the Boolean calls return false. Some methods reuse the shared client field, while others
 * open a CIO client for one call and close it afterwards. parseConfigSrv turns the text from
 * loadConfigSrv into a ConfigSrv.
 */
package org.garlefen.antiradar.utils

import android.content.Context
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.formUrlEncode
import io.ktor.http.isSuccess
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.data.ConfigSrv
import org.garlefen.antiradar.data.User
import timber.log.Timber

/**
 * Hilt supplies the application context, which only loadBinaryFile uses, to resolve paths under
 * filesDir.
 */
class NetworkUtils @Inject constructor(
    @ApplicationContext private val context: Context
)
{
    /**
     * The getter reads MyConst.URL_BASE again on every access. Methods using BASE_URL and methods
     * using MyConst.URL_BASE therefore build the same host.
     */
    private val BASE_URL get() = MyConst.URL_BASE
    private val TOKEN    = "YOUR_API_TOKEN"
    /**
     * Shared by addUser, replaceUserToPro, findUser and findUserByKey for as long as this instance
     * lives. The other methods create their own clients.
     */
    private val client: HttpClient = HttpClient(CIO)

    suspend fun appendLineToServer(line: String) {
        val client = HttpClient(CIO) // Временный клиент (можно кэшировать как переменную класса)
        // Every "@" in the URL_ADD_LINE template is replaced with the base URL to form the full
        // address.
        val url = MyConst.URL_ADD_LINE.replace("@", MyConst.URL_BASE)

        try {
            val response: HttpResponse = client.post(url) {
                contentType(ContentType.Application.FormUrlEncoded)
                // The pairs are form-urlencoded, so reserved characters in line are
                // percent-escaped. For example, "a&b" is sent as a%26b and cannot split into an
                // extra field.
                setBody(
                    listOf(
                        "token" to TOKEN,
                        "line" to line
                    ).formUrlEncode()
                )
            }

            val text = response.bodyAsText()
            Timber.i("Server response: %s", text)

            // Only an exact 200 passes. Any other status, including other 2xx codes, is logged,
            // and the function still returns normally with no signal to the caller.
            if (response.status != HttpStatusCode.OK) {
                Timber.e("Failed: %s %s", response.status.value, response.status.description)
            }

        } catch (e: Exception) {
            Timber.e(e, "Error sending line to server")
        } finally {
            // The finally block closes the per-call client whether the post succeeds or throws.
            client.close()
        }
    }


    /**
     * Sends the user's fields as query parameters on a POST with no body and returns the server's
     * text unchanged. No status check is made, and the result is "" only when an exception is
     * caught.
     */
    suspend fun addUser(user: User): String {
        Timber.d("NetworkUtils - addUser type=${user.type} device=${user.device} promo=${user.promo}")
        try {
            val url = BASE_URL + "/add_user.php"

            val response = client.post(url) {

                parameter("token",      TOKEN)
                parameter("type",       user.type)
                parameter("item_id",    user.userId)
                parameter("device",     user.device)
                parameter("exp_time",   user.expTime)
                parameter("promo",      user.promo)
                // On creation, request_id and payment_id go out empty. verifyPurchase later sends
                // real values to the server for them.
                parameter("request_id", "")
                parameter("payment_id", "")
                parameter("dbname",     MyConst.DB_NAME)

            }
            Timber.d("NetworkUtils - addUser - response: ${response.bodyAsText()}")
            return response.bodyAsText()

        } catch (e: Exception) {
            Timber.e(e,"NetworkUtils - addUser error=$e")
        }
        return ""
    }

    /**
     * Targets the same rep_user.php endpoint as verifyPurchase but fixes new_type to
     * MyConst.LICENCE_PRO and sends no key or payment ids. The user is matched by user.userId, not
     * user.id.
     */
    suspend fun replaceUserToPro(user: User): String {
        Timber.w("NetworkUtils - replaceUserToPro id=${user.id} type=${user.type}")
        try {
            val url = BASE_URL + "/rep_user.php"
            val response = client.post(url) {
                parameter("token",      TOKEN)
                parameter("new_type",   MyConst.LICENCE_PRO)
                parameter("item_id",    user.userId)
                parameter("dbname",     MyConst.DB_NAME)
            }
            Timber.i("replaceUserToPro response: ${response.bodyAsText()}")
            return response.bodyAsText()
        } catch (e: Exception) {
            Timber.e(e,"replaceUserToPro - error=$e")
        }
        return ""
    }

    /**
     * Looks a user up by item_id with a GET. Because a failure also yields "", callers cannot tell
     * an empty server answer from a network error.
     */
    suspend fun findUser(id: String): String {
        val url = MyConst.URL_BASE + "/get_user.php"
        Timber.d("NetworkUtils - findUser url=$url")
        try {
            val response = client.get(url) {
                parameter("token",   TOKEN)
                parameter("item_id", id)
                parameter("dbname", MyConst.DB_NAME)
            }
            // Asking for a String body reads the whole response as text.
            return response.body()
        } catch (e: Exception) {
            Timber.e("findUser error=$e")
        }
        return ""
    }

    /** Finds the user that holds the licence key [key]; the server's answer as text, "" on failure. */
    suspend fun findUserByKey(key: String): String {
        val url = MyConst.URL_BASE + "/get_user.php"
        Timber.d("NetworkUtils - findUserByKey url=$url")
        try {
            val response = client.get(url) {
                parameter("token",    TOKEN)
                parameter("user_key", key)
                parameter("dbname",   MyConst.DB_NAME)
            }
            return response.body()
        } catch (e: Exception) {
            Timber.e("findUserByKey error=$e")
        }
        return ""
    }

    /** Asks the server to check and store the user's licence (type, key, payment); the user it keeps as text, "" on failure. */
    suspend fun verifyPurchase(user: User): String {
        Timber.w("NetworkUtils - verifyPurchase id=${user.id} type=${user.type}")
        try {
            val url = BASE_URL + "/rep_user.php"
            val response = client.post(url) {
                parameter("token",      TOKEN)
                parameter("new_type",   user.type)
                parameter("item_id",    user.userId)
                parameter("user_key",   user.key)
                parameter("request_id", user.requestId)
                parameter("payment_id", user.paymentId)
                parameter("dbname",     MyConst.DB_NAME)
            }
            Timber.i("verifyPurchase response: ${response.bodyAsText()}")
            return response.bodyAsText()
        } catch (e: Exception) {
            Timber.e(e,"verifyPurchase - error=$e")
        }
        return ""
    }

    suspend fun checkAuthSrv(): String {
        try {
            val url = MyConst.URL_BASE + "/_db_access.php"
            Timber.w("NetworkUtils - checkAuthSrv url=$url")
            // use closes this one-off client when the block exits, including through the return
            // inside it.
            HttpClient(CIO).use { client ->
                val response = client.get(url) {
                    parameter("token", TOKEN)
                }
                val responseText: String = response.body()
                Timber.d("NetworkUtils - checkAuthSrv response: $responseText")
                return responseText
            }
        } catch (e: Exception) {
            Timber.e( "checkAuthSrv error=$e")
        }
        return ""
    }

    /**
     * Returns the raw configuration text. Callers pass it to parseConfigSrv to get a ConfigSrv.
     */
    suspend fun loadConfigSrv(): String {
        try {
            val url = MyConst.URL_BASE + "/get_conf.php"
            HttpClient(CIO).use { client ->
                val response = client.get(url) {
                    parameter("token", TOKEN)
                }
                val responseText: String = response.body()
                return responseText
            }
        } catch (e: Exception) {
            Timber.e( "loadConfigSrv error=$e")
        }
        return ""
    }

    /**
     * Sends a point (lat, lon) and two extents (dLat, dLon) as query parameters and returns the
     * response text as it arrives.
     */
    suspend fun loadCamsByLatLon(
        lat: Double,
        lon: Double,
        dLat: Double,
        dLon: Double
    ): String {
        try {
            val url = MyConst.URL_BASE + "/get_cams.php"
            Timber.d("NetworkUtils - loadCams url=$url")
            HttpClient(CIO).use { client ->
                val response = client.get(url) {
                    parameter("token", TOKEN)
                    parameter("lat",   lat)
                    parameter("lon",   lon)
                    parameter("dLat",  dLat)
                    parameter("dLon",  dLon)
                }
                val responseText: String = response.body()
                // Only the length is logged, not the response itself.
                Timber.d("NetworkUtils - loadCams loaded size=${responseText.length}")
                return responseText
            }
        } catch (e: Exception) {
            Timber.e( "loadConfigSrv error=$e")
        }
        return ""
    }

    /**
     * Builds a new Moshi instance on each call and maps any parse exception to null. For example,
     * the "" returned by a failed loadConfigSrv makes fromJson throw at end of input, so the
     * result is null.
     */
    fun parseConfigSrv(jsonString: String): ConfigSrv? {
        try {
            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter(ConfigSrv::class.java)
            return adapter.fromJson(jsonString)
        } catch (e: Exception) {
            Timber.e("parseConfigSrv error=$e")
            return null
        }
    }

    /**
     * Downloads url into filesDir/path and returns true once the bytes are written. With
     * expectSuccess set, a non-2xx reply throws before any file is opened, so an error page is
     * never saved. Because the file is opened only after the full body is held in memory, a failed
     * download leaves any existing file unchanged.
     */
    suspend fun loadBinaryFile(url: String, path: String): Boolean {
        Timber.d("NetworkUtils - loadBinaryFile - url=$url")
        val file = File(context.filesDir, path)

        val client = HttpClient(CIO) {
            install(HttpTimeout) {
                // Allows 20 s for the whole request, 15 s to connect and 15 s of socket
                // inactivity.
                requestTimeoutMillis = 20_000
                connectTimeoutMillis = 15_000
                socketTimeoutMillis  = 15_000
            }
            expectSuccess = true
        }

        return try {
            Timber.d("NetworkUtils - loadBinaryFile path=$path")

            val bytes: ByteArray = client.get(url).body()

            withContext(Dispatchers.IO) {
                // The file write runs on Dispatchers.IO, and FileOutputStream replaces any
                // previous content at that path.
                FileOutputStream(file).use { it.write(bytes) }
            }
            Timber.d("NetworkUtils - loadBinaryFile - saved to: ${file.absolutePath}")
            true
        } catch (e: Exception) {
            Timber.e( "NetworkUtils - loadBinaryFile download error")
            false
        } finally {
            client.close()
        }
    }

    suspend fun loadCamsZip(): Boolean {
        try {
            val url = MyConst.URL_BASE + "/get_base.php"
            Timber.d("NetworkUtils - loadCamsZip url=$url")
            HttpClient(CIO).use { client ->
                val response = client.get(url) {
                    parameter("token", TOKEN)
                }
                val responseText: String = response.body()
                Timber.d("NetworkUtils - loadCamsZip response.code: ${response.status}")
                return false
            }
        } catch (e: Exception) {
            Timber.e( "loadConfigSrv error=$e")
        }
        return false
    }

    /**
     * Posts subject, message, from and an optional file as multipart form data. Returns true for
     * any 2xx status and false for other statuses or exceptions.
     */
    suspend fun sendMessageToSrv(
        from: String,
        subject: String,
        message: String,
        file: File? = null
    ): Boolean {
        val url = MyConst.URL_BASE + "/upload_mail.php"
        Timber.d("NetworkUtils - sendMessage url=$url")
        val client = HttpClient(CIO)
        {
            install(io.ktor.client.plugins.HttpTimeout) {
                requestTimeoutMillis = 30_000
            }
        }

        return try {

            // The token travels in the query string, while the other fields go in the multipart
            // body.
            val urlWithToken = "$url?token=$TOKEN"
            val formData = formData {
                append("subject", subject)
                append("message", message)
                append("from", from)

                // The file is attached only if it is non-null and exists, and it is read fully
                // into memory. A missing file is skipped, and the message is still sent.
                if (file != null && file.exists()) {
                    val fileBytes = file.readBytes()
                    val headers = HeadersBuilder().apply {
                        // These part headers carry the file name and mark the bytes as
                        // application/octet-stream.
                        append(HttpHeaders.ContentDisposition, "filename=${file.name}")
                        append(HttpHeaders.ContentType, ContentType.Application.OctetStream.toString())
                    }.build()

                    append("file", fileBytes, headers)
                }
            }

            val requestBuilder = HttpRequestBuilder().apply {
                method = HttpMethod.Post
                setBody(MultiPartFormDataContent(formData))
            }

            requestBuilder.url(urlWithToken)

            val response = client.request(requestBuilder)

            // isSuccess covers 200–299. The body is read in both branches so the log shows the
            // server's reply.
            val statusOk = response.status.isSuccess()
            val body = response.bodyAsText()
            if (statusOk)
                Timber.d("Message sent successfully: $body")
            else Timber.e("Failed to send: ${response.status.value}, body: $body")
            statusOk
        } catch (e: Exception) {
            Timber.e(e, "Exception while sending message")
            false
        } finally {
            client.close() // Закрываем, если локальный клиент
        }
    }

    /**
     * A blocking call that runs on the caller's thread, so on Android it must stay off the main
     * thread. Only a 204 reply counts as connected, so a 200 from the same URL returns false. The
     * connect and read timeouts of 1.5 s each bound how long it waits.
     */
    fun pingInternet(url: String): Boolean {
        return try {
            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 1500
                readTimeout = 1500
                connect()
            }
            connection.responseCode == 204 // 204 No Content
        } catch (e: Exception) {
            Timber.e( "pingInternet error=$e")
            false
        }
    }

    fun isInternet(): Boolean {
        return true
    }

}
