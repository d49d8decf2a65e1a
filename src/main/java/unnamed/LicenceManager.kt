/*
 * Decides whether this device holds a Pro, trial, 3mo, expired or moved licence, using the
 * server's user record and falling back to a locally saved config. Network results come back as
 * raw strings from NetworkUtils; parseUserResponse turns them into a status plus an optional User,
 * and checkUserLicence then acts on the licence type. State is shared through MainStateHolder
 * (popups, info mirror, progress), the global AppState (server config, country) and the
 * ConfigLocal stored by ConfigUtils. saveConfigLocal needs AppState.serverConfig for paid and
 * trial types, so loadConfigSrv must have succeeded earlier for those saves to happen.
 */
package unnamed

import timber.log.Timber
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import com.squareup.moshi.Moshi
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.ConfigLocal
import org.garlefen.antiradar.data.ConfigSrv
import org.garlefen.antiradar.data.CountryInfo
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.data.User
import org.garlefen.antiradar.utils.ConfigUtils
import org.garlefen.antiradar.utils.DeviceUtils
import org.garlefen.antiradar.utils.NetworkUtils
import kotlin.random.asKotlinRandom

/**
 * Dependencies are field-injected by Hilt, so the lateinit fields below are usable only once
 * injection has run, not from inside the constructor.
 */
class LicenceManager @Inject constructor(@ApplicationContext val context: Context) {
    @Inject lateinit var sharedRepo: MainStateHolder
    @Inject lateinit var configUtils: ConfigUtils
    @Inject lateinit var networkUtils: NetworkUtils
    @Inject lateinit var myPrefs: SettingsPrefs

    companion object {
        /**
         * Counts whole days until trialExpSec, rounding down. For example, 1.5 days left
         * (129,600,000 ms) divided by 86,400,000 gives 1. A past expiry gives 0.
         */
        fun daysLeft(configLocal: ConfigLocal): Int {
            // trialExpSec is in seconds and is scaled here to match System.currentTimeMillis.
            val expDateMilli = configLocal.trialExpSec * 1000
            val diff = expDateMilli - System.currentTimeMillis()
            val date = Date(expDateMilli)
            val sdf = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())
            Timber.d("daysLeft expDate=${sdf.format(date)} time=${expDateMilli} diff=${diff}")
            return if (diff > 0) (diff / (24 * 60 * 60 * 1000)).toInt() else 0
        }
        /**
         * Returns null when the JSON is malformed or does not fit User, because any parse
         * exception is caught.
         */
        fun parseUser(userJson: String): User? {
            return try {
                val moshi = Moshi.Builder().build()
                val adapter = moshi.adapter(User::class.java)
                adapter.fromJson(userJson)
            } catch (e: Exception) {
                Timber.e("parseUser error=$e")
                null
            }
        }

        /**
         * Maps a raw server body to a status. An empty body (every retry failed) becomes
         * "error_connection". A body containing "error" becomes "ok" with no user, meaning no
         * matching record. Otherwise the body is parsed, and a parse failure becomes "error".
         */
        fun parseUserResponse(userJson: String): UserResponse {
            return if (userJson.isEmpty()) {
                UserResponse("error_connection", null)
            } else if (userJson.contains("error")) {
                UserResponse("ok", null)
            } else {
                val user = parseUser(userJson)
                if (user != null) {
                    UserResponse("ok", user)
                } else {
                    UserResponse("error", null)
                }
            }
        }
    }

    /**
     * Applies a server user record to local state and popups. Returns true only for Pro, or for
     * trial/3mo with at least one day left. Expired, moved and unknown types return false.
     */
    suspend fun checkUserLicence(user: User): Boolean {
        // Saves the incoming user first. The returned value is the config just written, or null
        // when a Pro/3mo/trial save is skipped because no server config is loaded.
        val configLocalOld = saveConfigLocal(user)
        if (user.paymentId.isNotEmpty() || user.key.isNotEmpty()) {
            // A user with a payment id or key whose type is "pro" in any letter case is normalised
            // to "Pro", so it reaches the Pro branch below.
            if (user.type.lowercase() == "pro") {
                user.type = "Pro"
            }
            else if (user.type == "3mo") {
                user.type = "3mo"
            }
        }
        when (user.type) {
            "Pro" -> {
                sharedRepo.setInfoMirror("Pro")
                // A key equal to that fixed value is treated like a missing key, so a fresh key is
                // generated and sent for verification.
                if (user.key.isNotEmpty() && user.key != "112233445") {
                    saveConfigLocal(user)
                }
                else {
                    user.key = generateAndCheckKey(10)
                    verifyLicenceType(user)
                    saveConfigLocal(user)
                }
                return true
            }
            "trial", "3mo" -> {
                // expTime and currentServerTime are in seconds, so dividing by 86,400 gives whole
                // days. For example, 200,000 s left gives 2 days. Using the server's time keeps
                // the count independent of the device clock.
                val daysLeft = ((user.expTime - user.currentServerTime) / (24 * 3600))
                val numberOfDays = if (daysLeft > 0) daysLeft.toInt() else 0
                // With days left, the popup shows the day count. With none, it shows the end_trial
                // message.
                sharedRepo.setPopup(if (numberOfDays > 0) "" else "end_trial",
                    if (numberOfDays > 0) numberOfDays.toString() else "",
                    "", R.color.text_red)
                if (numberOfDays > 0) {
                    sharedRepo.setPopupType("popup_trial")
                    saveConfigLocal(user)
                    return true
                }
                else {
                    // An elapsed trial or 3mo is turned into "exp", reported to the server, and
                    // saved locally so later offline starts also see it as expired.
                    user.type = "exp"; verifyLicenceType(user); saveConfigLocal(user)
                    return false
                }
            }
            "exp" -> {
                sharedRepo.setInfoMirror("")
                sharedRepo.setPopupType("end_trial")
                if (configLocalOld == null) {
                    saveConfigLocal(user)
                }
                else
                    if (configLocalOld.licence != "exp") { user.type = "exp"; saveConfigLocal(user) }
            }
            "mov" -> {
                sharedRepo.setInfoMirror("")
                sharedRepo.setPopupType("moved")
                if (configLocalOld == null) {
                    saveConfigLocal(user)
                }
                else
                    if (configLocalOld.licence != "mov") { saveConfigLocal(user) }
            }
            else -> {
                sharedRepo.setInfoMirror("")
            }
        }
        return false
    }

    /**
     * Registers or upgrades this device on the server. config is "trial" or "Pro", or a key passed
     * on from applyLicenceKey. It needs the server config for trialDays, and it stops early on
     * connection or server errors.
     */
    suspend fun activateLicence(config: String, scope: CoroutineScope) {
        Timber.d("activateLicence config=$config")
        // The Android id identifies the device and is sent as the user id of a new record.
        val TEXT = DeviceUtils.getAndroidId(context)
        val configSrv = loadConfigSrv(scope)
        if (configSrv == null) {
            Timber.e("activateLicence - configSrv NOT found")
            showInternetRequired()
            return
        }
        // The lookup happens before any creation, so an existing record is upgraded rather than
        // duplicated.
        val result = fetchUserWithRetries()
        if (!isResponseOk(result))
        {
            Timber.d("activateLicence - response not ok")
            return
        }
        val user = result.user
        if (user == null) {
            // A key is generated only for Pro, and trial days come from the server config only for
            // trial. Any other config gets neither.
            var licenceKey = ""
            if (config == "Pro") {
                licenceKey = generateAndCheckKey(10)
            }
            var trialDays = 0
            if (config == "trial") {
                trialDays = configSrv.trialDays
            }
            // Expiry in epoch seconds: trialDays plus one day from now. For example, a 7-day trial
            // gives 8 × 86,400 = 691,200 s added. Pro and other configs get one day.
            val expSec = (trialDays + 1).toLong() * 3600 * 24 + System.currentTimeMillis() / 1000
            // The device description is the Build fields joined by commas, followed by ",A=" and
            // the Android release.
            val deviceName = listOf(Build.BOARD, Build.DEVICE, Build.PRODUCT, Build.MANUFACTURER, Build.MODEL, Build.HARDWARE).joinToString(separator = ",") + ",A=" + Build.VERSION.RELEASE
            val newUser = User(0, config, TEXT, deviceName, expSec, 0, "", "", 0, licenceKey, AppState.look.country)
            val result = requestUserWithRetries(newUser)
            if (result == "ok")
            {
                if (config == "trial") sharedRepo.setInfoMirror(trialDays.toString())
                else
                if (config.equals("Pro", ignoreCase = true)) {
                    sharedRepo.setInfoMirror("Pro")
                }
                saveConfigLocal(newUser)
            }
            else
            {
                // An "error" reply shows the server-error popup. An empty or other reply is
                // treated as a connectivity problem.
                if (result.lowercase().contains("error")) showServerError() else showInternetRequired()
            }
        }
        else {
            if (user.type == "Pro") {
                saveConfigLocal(user)
                checkUserLicence(user)
            }
            else {
                if (config == "trial") {
                    if (user.type == "exp") {
                        // A trial request from an already-expired user only shows the end-of-trial
                        // message, and no new trial is created.
                        sharedRepo.updatePopupMessage(R.color.text_red, "message", context.resources.getString(R.string.end_trial))
                    }
                }
                else
                if (config == "Pro") {
                    user.type = "Pro"
                    user.key = generateAndCheckKey(10)
                    // The Pro upgrade is saved locally only after the server confirms the same
                    // type.
                    if (verifyLicenceType(user)) {
                        sharedRepo.setInfoMirror("Pro")
                        saveConfigLocal(user)
                    }
                }
            }
        }
    }

    /**
     * Fire-and-forget wrapper: the activation runs in a new coroutine, so this returns before any
     * network work finishes.
     */
    fun startActivation(licenceNew: String, scope: CoroutineScope) {
        Timber.d("startActivation config=$licenceNew")
        scope.launch {
            activateLicence(licenceNew, scope)
        }
    }

    /**
     * Up to three immediate attempts with no delay between them. Returns the first non-empty
     * reply, or "" if all three are empty.
     */
    suspend fun requestUserWithRetries(user: User): String {
        var i = 0
        var response = ""
        while (i < 3) {
            response = networkUtils.addUser(user)
            if (response.isNotEmpty()) {
                return response
            }
            i++
        }
        return response
    }

    /**
     * Sends the user to the server for purchase verification, retrying up to three times on empty
     * replies. Returns true only when the parsed reply has the same type, ignoring case.
     */
    suspend fun verifyLicenceType(user: User): Boolean {
        var response = ""
        var i = 0
        while (i < 3 ) {
            response = networkUtils.verifyPurchase(user)
            if (response.isNotEmpty()) break
            i++
        }
        if (response.isEmpty()) {
            Timber.d("verifyPurchase - response is empty")
            showInternetRequired()
            return false
        }
        if (response.contains("error")) { showServerError(); return false }
        val verifiedUser = parseUser(response) ?: return false
        return (verifiedUser.type.equals(user.type, ignoreCase = true))
    }

    /**
     * The async result is written into a captured variable and awaited at once, so the call
     * suspends until the download finishes.
     */
    suspend fun fetchStringAsync(scope: CoroutineScope): String {
        var response = ""
        scope.async {
            response = networkUtils.loadConfigSrv()
        }.await()
        return response
    }

    /**
     * Returns false when no user record is found. Otherwise it returns checkUserLicence's verdict.
     */
    suspend fun loadCurrentUser(): Boolean {
        val result = fetchUserWithRetries()
        return result.user?.let {
            checkUserLicence(it)
        } ?: false
    }

    /**
     * Polls for an upgraded licence for up to 150 rounds. Each round waits 3 s, and rounds spent
     * in the foreground wait another 3 s after the request. That gives roughly 7.5 to 15 minutes
     * plus network time. It ends early on GPS mode or a successful Pro/3mo check.
     */
    suspend fun startPeriodicCheck() {
        var i = 0
        while (i < 150) {
            delay(3000)
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val procs = am.runningAppProcesses
            // If the process list is unavailable, the app is assumed to be in the foreground.
            var fg = true
            if (procs != null) {
                val pkg = context.packageName
                fg = procs.any { it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.processName == pkg }
            }
            // Only poll the server while the app is in the foreground
            if (fg) {
                if (sharedRepo.serviceStateFlow.value.isGpsMode) break
                Timber.d("startPeriodicCheck i=$i")
                val result = fetchUserWithRetries()
                result.user?.let {
                    // Trial and other types are ignored here, so only a paid licence ends the
                    // polling.
                    if (it.type == "Pro" || it.type == "3mo") {
                        if (checkUserLicence(it))
                        return
                    }
                }
                delay(3000)
            }
            i++
        }
    }

    /**
     * Loads the server config first so that AppState.serverConfig holds the promo value compared
     * below. An empty key does nothing.
     */
    suspend fun applyLicenceKey(enteredKey: String, scope: CoroutineScope) {
        Timber.d("activateLicenceKey")
        sharedRepo.setProgressMessage(context.getString(R.string.preparation))
        val configSrv = loadConfigSrv(scope)
        sharedRepo.setProgressMessage("")
        if (configSrv == null) {
            Timber.d("activateLicenceKey - configSrv NOT found")
            showInternetRequired()
            return
        }
        if (enteredKey.isNotEmpty()) {
            // Matching the promo activates Pro. Any other key is passed to activateLicence as its
            // config string.
            if (enteredKey == AppState.serverConfig!!.promo) {
                Timber.d("activateLicenceKey - Pro")
                startActivation("Pro", scope)
            }
            else scope.launch { activateLicence(enteredKey, scope) }
        }
    }

    /**
     * Up to three lookups with a 2 s pause after each empty reply, so at most about 6 s of waiting
     * before the result is classified.
     */
    suspend fun fetchUserByKey(key: String): UserResponse {
        var response = ""
        var i = 0
        while (i<3) {
            response = networkUtils.findUserByKey(key)
            if (response.isNotEmpty()) {
                break
            }
            delay(2000)
            i++
        }
        return parseUserResponse(response)
    }

    /**
     * Looks up this device's record with the same three-try, 2 s backoff as the key lookup. The
     * holder is marked active whatever the outcome.
     */
    suspend fun fetchUserWithRetries(): UserResponse {
        val deviceId = DeviceUtils.getAndroidId(context)
        var response = ""
        var i = 0
        while (i<3) {
            response = networkUtils.findUser(deviceId)
            if (response.isNotEmpty()) {
                break
            }
            delay(2000)
            i++
        }
        sharedRepo.setActive(true)
        return parseUserResponse(response)
    }

    /**
     * Shows the matching error popup for connection or server failures. Unknown statuses return
     * false silently.
     */
    fun isResponseOk(userResponse: UserResponse): Boolean {
        return when (userResponse.status) {
            "ok" -> true
            "error_connection" -> { showInternetRequired(); false }
            "error" -> { showServerError(); false }
            else -> false
        }
    }

    /**
     * Startup verification. When the server cannot be reached, it falls back to the saved local
     * config and starts background polling. With no local config it asks for a licence.
     */
    suspend fun verifyLicence(scope: CoroutineScope) {
        loadConfigSrv(scope)
        val configLocal = configUtils.loadConfigLocal()
        Timber.d("Verify Licence from fetch")
        val loadedUser = fetchUserWithRetries()
        sharedRepo.setProgressMessage("")
        if (loadedUser.status != "ok") {
            Timber.d("Verify Licence - loadedUser isn't ok")
            if (configLocal != null) {
                initFromLocal(configLocal)
                scope.launch { startPeriodicCheck() }
            }
            else {
                Timber.d("Verify Licence - configLocal = null")
                sharedRepo.setInfoMirror("")
                sharedRepo.setPopupType("no_licence")
            }
            return
        }
        val user = loadedUser.user
        // The server holds no record for this device, so any locally stored licence is cleared and
        // the no-licence popup is shown.
        if (user == null) {
            if (configLocal != null) {
                sharedRepo.setInfoMirror("")
                myPrefs.putString("TEXT", "")
                AppState.localConfig!!.licence = ""
                configUtils.saveConfigLocal(configLocal)
            }
            sharedRepo.setPopupType("no_licence")
            return
        }
        // The server config is reloaded so saveConfigLocal inside checkUserLicence has a current
        // AppState.serverConfig.
        loadConfigSrv(scope)
        checkUserLicence(user)
    }

    /**
     * User-triggered recheck. Unlike verifyLicence, it has no local fallback and reports each
     * outcome as a popup message.
     */
    suspend fun refreshLicence(scope: CoroutineScope) {

        Timber.d("Refresh Licence from fetch")
        sharedRepo.setProgressMessage(context.getString(R.string.checking))
        val loadedUser = fetchUserWithRetries()
        sharedRepo.setProgressMessage("")
        if (loadedUser.status != "ok") {
            sharedRepo.updatePopupMessage(R.color.text_red, "message", context.getString(R.string.no_internet))
            return
        }
        val user = loadedUser.user
        if (user == null) {
            sharedRepo.updatePopupMessage(R.color.text_red, "message", context.getString(R.string.no_purchase))
            return
        }
        loadConfigSrv(scope)
        checkUserLicence(user)
        if (user.type == "trial") {
            sharedRepo.updatePopupMessage(R.color.text_dark_gray, "message", context.getString(R.string.trial_active))
        }
    }

    /**
     * Stores the user as local config and returns it. Pro, 3mo and trial get deadlines from the
     * server's hour settings, for example checkLicHours = 24 gives now + 86,400,000 ms. Other
     * types store 0 for both.
     */
    fun saveConfigLocal(user: User): ConfigLocal? {
        var trialExpLocalMilli = 0L
        var checkExpLocalMilli = 0L
        if (user.type == "Pro" || user.type == "3mo" || user.type == "trial") {
            val configSrv = AppState.serverConfig
            if (configSrv == null)
            {
                Timber.e("saveConfigLocal no saving configSrv=null")
                // Without server hours the deadlines cannot be computed, so nothing is written.
                return null
            }
            trialExpLocalMilli = System.currentTimeMillis() + configSrv.checkLicHours * 60 * 60 * 1000
            checkExpLocalMilli = System.currentTimeMillis() + configSrv.notCheckedHours * 60 * 60 * 1000
        }
        val configLocal = ConfigLocal(user.id, user.userId, user.type, trialExpLocalMilli, checkExpLocalMilli, user.expTime, user.currentServerTime, user.key, "")
        configUtils.saveConfigLocal(configLocal)
        return configLocal
    }

    /**
     * Offline start-up from saved config. A paid or trial licence past its maxCheck time is
     * cleared and server monitoring begins. Otherwise Pro is shown, or trial/3mo days are counted.
     * Any exception is logged and swallowed.
     */
    suspend fun initFromLocal(configLocal: ConfigLocal) {
        try {
            if (configLocal.licence == "trial" || configLocal.licence == "3mo" || configLocal.licence == "Pro") {
                if (System.currentTimeMillis() > configLocal.maxCheck) {
                    sharedRepo.setInfoMirror("")
                    configLocal.licence = ""
                    configUtils.saveConfigLocal(configLocal)
                    showInternetRequired()
                    // This suspends until a server check succeeds or GPS mode starts, because
                    // monitorLicence loops without limit.
                    monitorLicence()
                    return
                }
                if (configLocal.licence.equals("Pro", ignoreCase = true)) {
                    sharedRepo.setInfoMirror("Pro")
                }
                else
                if (configLocal.licence == "trial" || configLocal.licence == "3mo") {
                    val daysLeft = daysLeft(configLocal)
                    val showTrial = daysLeft <= 0
                    sharedRepo.setPopup(
                        if (showTrial) "end_trial" else "",
                        if (!showTrial) daysLeft.toString() else "", "",
                        R.color.text_red
                    )
                    // A locally expired trial is rewritten as an "exp" user so later starts skip
                    // the day count.
                    if (showTrial)  {
                        val userInfo = User(0, "exp", DeviceUtils.getAndroidId(context),
                            "", 0, 0, "", "",0,"", AppState.look.country)
                        saveConfigLocal(userInfo)
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e("initFromLocal err=$e")
        }
    }

    /**
     * Downloads the encrypted server config, decrypts it with AES-GCM, parses it with Moshi and
     * stores it in AppState. It then selects the CountryInfo matching the current country. Returns
     * null on an empty download or a decrypt failure.
     */
    suspend fun loadConfigSrv(scope: CoroutineScope): ConfigSrv? {
        var configSrvJson = ""
        scope.async {
            configSrvJson = networkUtils.loadConfigSrv()
        }.await()
        if (configSrvJson.isEmpty()) { Timber.e("loadConfigSrv - error loading configSrvJson"); return null }
        val configSrvDecrypt = try {
            AesGcmCrypto.decrypt(configSrvJson, MyConst.PASSWORD_CONFIG_SRV)
        } catch (e: Exception) {
            Timber.e("ConfigUtils - decryptConfigSrv - error")
            null
        }
        if (configSrvDecrypt == null) { Timber.e("loadConfigSrv - decrypt error"); return null }
        var configSrv: ConfigSrv? = null
        try {
            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter(ConfigSrv::class.java)
            configSrv = adapter.fromJson(configSrvDecrypt)
        } catch (e: Exception) {
            Timber.e("parseConfigSrv error=$e")
        }
        if (configSrv != null) AppState.serverConfig = configSrv
        if (configSrv!!.countriesInfo.isNotEmpty())
        {
            if (AppState.look.country.isNotEmpty()) {
                // The first entry whose country matches wins and also sets the cameras archive
                // name for that country.
                for (filterCC in configSrv.countriesInfo) {
                    if (filterCC.country == AppState.look.country) {
                        AppState.countryInfo = filterCC
                        AppState.look.camsZip = filterCC.camsZip
                        Timber.i("getAllCountryInfo country=" + AppState.look.country + " fileCamsZip=" + AppState.look.camsZip)
                        return configSrv
                    }
                }
            }
        }
        // With no country set or no match, the country info is reset to empty values.
        AppState.countryInfo = CountryInfo("","","")
        return configSrv
    }

    /**
     * Checks the server every 30 s with no limit on rounds. It stops when GPS mode starts or
     * checkUserLicence returns true.
     */
    suspend fun monitorLicence() {
        while (true) {
            if (sharedRepo.serviceStateFlow.value.isGpsMode) {
                break
            }
            val result = fetchUserWithRetries()
            result.user?.let {
                if (checkUserLicence(it)) return
            }
            delay(30000)
        }
    }
    /**
     * The popup is shown only when this app's process is in the foreground, or when the process
     * list cannot be read.
     */
    fun showInternetRequired() {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val procs = am.runningAppProcesses
        if (procs != null) {
            val pkg = context.packageName
            val fg = procs.any { it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.processName == pkg }
            if (!fg) return
        }
        sharedRepo.updatePopupMessage(R.color.text_red, "message", context.resources.getString(R.string.require_internet))
    }

    /**
     * Uses the same foreground test as showInternetRequired but shows the server-error text.
     */
    fun showServerError() {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val procs = am.runningAppProcesses
        if (procs != null) {
            val pkg = context.packageName
            val fg = procs.any { it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.processName == pkg }
            if (!fg) return
        }
        sharedRepo.updatePopupMessage(R.color.text_red, "message", context.resources.getString(R.string.error_server))
    }
    /**
     * Draws random decimal-digit keys, with 10^10 possibilities at length 10. A key is accepted
     * once the server reports no user holding it. After four taken or failed attempts, 2 s apart,
     * it returns "".
     */
    suspend fun generateAndCheckKey(length: Int): String {
        val charPool: List<Char> = ('0'..'9').toList()
        val random = SecureRandom().asKotlinRandom()
        var i = 0
        while (i < 4) {
            val newKey: String = (1..length).map { charPool.random(random) }.joinToString("")
            val responseExist = fetchUserByKey(newKey)
            if (responseExist.status == "ok" && responseExist.user == null) return newKey
            delay(2000L)
            i++
        }
        return ""
    }
}
