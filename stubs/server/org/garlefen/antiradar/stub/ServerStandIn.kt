// The stand-in for the app's server, which can't be had here: a small working replacement that
// serves, on 127.0.0.1, every endpoint utils/NetworkUtils calls. Tests (and runs) point
// MyConst.URL_BASE at the base URL that start() returns. Test code only: it is not in the app.
package org.garlefen.antiradar.stub

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import net.lingala.zip4j.io.outputstream.ZipOutputStream
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.data.ConfigSrv
import org.garlefen.antiradar.data.CountryInfo

/**
 * The stand-in for the app's server. Its countries, cameras and config come from its own data
 * file [dataFile] (see stubs/server/data/stand-in-data.txt); the folder given to [start] receives
 * what the app sends (mails with their attachments, added lines) and may hold a `noradars.apk` to
 * offer as the app update. The licence server's part refuses every user, trial, promo and
 * licence-key request.
 */
class ServerStandIn(private val dataFile: File = File("stubs/server/data/stand-in-data.txt")) {

    /** A camera of the stand-in's data, with its country. */
    class StandInCam(
        val country: String, val id: Int, val lat: Double, val lon: Double, val type: Int,
        val speed: Int, val dir: Int, val azimuth: Int, val distDanger: Int
    ) {
        /** The line format that CamsUtility.loadMyCams reads. */
        fun toLine() = "$id,$lat,$lon,$type,$speed,$dir,$azimuth,$distDanger"
    }

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private lateinit var dataDir: File
    private val config = LinkedHashMap<String, String>()
    private val countries = ArrayList<CountryInfo>()
    private val cams = ArrayList<StandInCam>()
    private var mailCount = 0

    /** Reads the data file, starts serving on a free port of 127.0.0.1 and returns the base URL. */
    fun start(dataDir: File): String {
        this.dataDir = dataDir.apply { mkdirs() }
        loadData()
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        httpServer.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, "error: ${e.message}")
            } finally {
                exchange.close()
            }
        }
        executor = Executors.newFixedThreadPool(4).also { httpServer.executor = it }
        httpServer.start()
        server = httpServer
        return "http://127.0.0.1:${httpServer.address.port}"
    }

    fun stop() {
        server?.stop(0)
        server = null
        executor?.shutdownNow()
        executor = null
    }

    private fun loadData() {
        config.clear(); countries.clear(); cams.clear()
        dataFile.readLines(Charsets.UTF_8).forEach { line ->
            if (line.isBlank() || line.startsWith("#")) return@forEach
            val f = line.split(",")
            when (f[0]) {
                "config" -> config[f[1]] = f.getOrElse(2) { "" }
                "country" -> countries.add(CountryInfo(f[1], zipName(f[1]), f[2]))
                "cam" -> cams.add(StandInCam(f[1], f[2].toInt(), f[3].toDouble(), f[4].toDouble(),
                    f[5].toInt(), f[6].toInt(), f[7].toInt(), f[8].toInt(), f[9].toInt()))
            }
        }
    }

    private fun zipName(iso2: String) = "cams_${iso2.lowercase()}.zip"

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = parseForm(exchange.requestURI.rawQuery)
        // The download of a country's camera zip and of the app update carry no token
        countries.firstOrNull { "/" + it.camsZip == path }?.let {
            return replyBytes(exchange, 200, camsZip(it.country), "application/zip")
        }
        if (path == "/noradars.apk") {
            val apk = File(dataDir, "noradars.apk")
            return if (apk.isFile) replyBytes(exchange, 200, apk.readBytes(), "application/vnd.android.package-archive")
            else reply(exchange, 404, "not found")
        }
        val body = exchange.requestBody.readBytes()
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val form = if (contentType.startsWith("application/x-www-form-urlencoded"))
            parseForm(String(body, Charsets.UTF_8)) else emptyMap()
        val params = query + form
        if (params["token"] != TOKEN) return reply(exchange, 403, "error: token")
        when (path) {
            "/get_conf.php" -> reply(exchange, 200, encrypt(configJson(), MyConst.PASSWORD_CONFIG_SRV))
            // Licence server: no user is known, none is added, none is raised to a licence
            "/get_user.php" -> reply(exchange, 200, """{"error":"user not found"}""")
            "/add_user.php", "/rep_user.php" -> reply(exchange, 200, """{"error":"request refused"}""")
            "/_db_access.php" -> reply(exchange, 200, if (cams.isNotEmpty()) "ok" else "error: no data")
            "/get_cams.php" -> reply(exchange, 200, camsInBox(params).joinToString("") { it.toLine() + "\n" })
            "/get_base.php" -> replyBytes(exchange, 200, camsZip(params["country"]), "application/zip")
            "/upload_mail.php" -> reply(exchange, 200, storeMail(contentType, body))
            "/add_line.php" -> {
                val line = params["line"] ?: return reply(exchange, 400, "error: no line")
                File(dataDir, "lines.txt").appendText(line + "\n", Charsets.UTF_8)
                reply(exchange, 200, "ok")
            }
            else -> reply(exchange, 404, "not found")
        }
    }

    /** The server config, as the app's own ConfigSrv adapter writes it. */
    private fun configJson(): String {
        val c = ConfigSrv(
            config.getValue("version"), countries, config.getValue("promo"),
            config.getValue("trial_days").toInt(), config.getValue("check_lic_hours").toInt(),
            config.getValue("not_checked_hours").toInt(), config.getValue("message"),
            config.getValue("price").toInt(), config.getValue("angle").toInt(),
            config.getValue("widthMin").toInt(), config.getValue("widthMax").toInt()
        )
        return Moshi.Builder().build().adapter(ConfigSrv::class.java).toJson(c)
    }

    /** The cameras within lat ± dLat, lon ± dLon. */
    private fun camsInBox(params: Map<String, String>): List<StandInCam> {
        val lat = params["lat"]?.toDoubleOrNull() ?: return emptyList()
        val lon = params["lon"]?.toDoubleOrNull() ?: return emptyList()
        val dLat = params["dLat"]?.toDoubleOrNull() ?: return emptyList()
        val dLon = params["dLon"]?.toDoubleOrNull() ?: return emptyList()
        return cams.filter { Math.abs(it.lat - lat) <= dLat && Math.abs(it.lon - lon) <= dLon }
    }

    /**
     * A zip with the country's cameras (all cameras when [country] is null) in one entry,
     * MyConst.FILE_CAMS_SAVE, encrypted with the password the app unzips it with.
     */
    private fun camsZip(country: String?): ByteArray {
        val text = cams.filter { country == null || it.country.equals(country, ignoreCase = true) }
            .joinToString("") { it.toLine() + "\n" }
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes, MyConst.PASSWORD_CAMS_ZIP.toCharArray()).use { zip ->
            val params = ZipParameters().apply {
                fileNameInZip = MyConst.FILE_CAMS_SAVE
                isEncryptFiles = true
                encryptionMethod = EncryptionMethod.AES
                aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256
            }
            zip.putNextEntry(params)
            zip.write(text.toByteArray(Charsets.UTF_8))
            zip.closeEntry()
        }
        return bytes.toByteArray()
    }

    /**
     * Stores a multipart message (from, subject, message and the attached file) in its own folder,
     * which is moved into mail/ once it is whole.
     */
    private fun storeMail(contentType: String, body: ByteArray): String {
        val boundary = Regex("boundary=\"?([^\";]+)\"?").find(contentType)?.groupValues?.get(1)
            ?: return "error: not multipart"
        val stamp = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date())
        val folderName = "$stamp-${synchronized(this) { ++mailCount }}"
        val folder = File(dataDir, "mail-incoming/$folderName").apply { mkdirs() }
        val fields = LinkedHashMap<String, String>()
        for ((headers, content) in multipartParts(body, boundary)) {
            val name = Regex("(?:^|[;\\s])name=\"?([^\";\\r\\n]+)\"?").find(headers)?.groupValues?.get(1) ?: continue
            val fileName = Regex("filename=\"?([^\";\\r\\n]+)\"?").find(headers)?.groupValues?.get(1)
            if (fileName != null) File(folder, File(fileName).name).writeBytes(content)
            else fields[name] = String(content, Charsets.UTF_8)
        }
        File(folder, "message.txt").writeText(
            "From: ${fields["from"] ?: ""}\nSubject: ${fields["subject"] ?: ""}\n\n${fields["message"] ?: ""}\n",
            Charsets.UTF_8
        )
        File(dataDir, "mail").mkdirs()
        folder.renameTo(File(dataDir, "mail/$folderName"))
        return "ok"
    }

    /** The parts of a multipart body: each part's header block as text and its content. */
    private fun multipartParts(body: ByteArray, boundary: String): List<Pair<String, ByteArray>> {
        val delimiter = "--$boundary".toByteArray(Charsets.ISO_8859_1)
        val parts = ArrayList<Pair<String, ByteArray>>()
        var start = indexOf(body, delimiter, 0)
        while (start >= 0) {
            val partStart = start + delimiter.size
            // "--" after the delimiter closes the body
            if (partStart + 1 < body.size && body[partStart] == '-'.code.toByte() && body[partStart + 1] == '-'.code.toByte()) break
            val next = indexOf(body, delimiter, partStart)
            if (next < 0) break
            val part = body.copyOfRange(partStart + 2, next - 2) // CRLF after the delimiter and before the next
            val split = indexOf(part, "\r\n\r\n".toByteArray(Charsets.ISO_8859_1), 0)
            if (split >= 0) {
                parts.add(String(part, 0, split, Charsets.UTF_8) to part.copyOfRange(split + 4, part.size))
            }
            start = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }

    private fun parseForm(raw: String?): Map<String, String> {
        if (raw.isNullOrEmpty()) return emptyMap()
        return raw.split("&").filter { it.isNotEmpty() }.associate {
            val key = it.substringBefore("=")
            val value = if (it.contains("=")) it.substringAfter("=") else ""
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
    }

    private fun reply(exchange: HttpExchange, code: Int, text: String) =
        replyBytes(exchange, code, text.toByteArray(Charsets.UTF_8), "text/plain; charset=utf-8")

    private fun replyBytes(exchange: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** The token the app sends with every request (NetworkUtils.TOKEN). */
        const val TOKEN = "YOUR_API_TOKEN"

        /**
         * Encrypts [text] as the app decrypts it (AesGcmCrypto, CryptoHelper): Base64 of a 16-byte
         * salt, a 12-byte IV and the AES-GCM ciphertext with its tag; the key is SHA-256 of the
         * password followed by the salt in Base64.
         */
        fun encrypt(text: String, password: String): String {
            val random = SecureRandom()
            val salt = ByteArray(16).also { random.nextBytes(it) }
            val iv = ByteArray(12).also { random.nextBytes(it) }
            val key = MessageDigest.getInstance("SHA-256")
                .digest((password + Base64.getEncoder().encodeToString(salt)).toByteArray(Charsets.UTF_8))
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
            return Base64.getEncoder().encodeToString(salt + iv + cipher.doFinal(text.toByteArray(Charsets.UTF_8)))
        }
    }
}
