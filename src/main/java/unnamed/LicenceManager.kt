package unnamed

import timber.log.Timber
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.squareup.moshi.Moshi
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.ConfigLocal
import org.garlefen.antiradar.data.ConfigSrv
import org.garlefen.antiradar.data.CountryInfo
import org.garlefen.antiradar.data.User
import kotlin.random.asKotlinRandom

class LicenceManager(val context: Context) {
    lateinit var sharedRepo: MainStateHolder
    lateinit var configUtils: ConfigUtils
    lateinit var networkUtils: NetworkClient
    lateinit var myPrefs: SettingsPrefs

    companion object {
        fun daysLeft(configLocal: ConfigLocal): Int {
            val expDateMilli = configLocal.trialExpSec * 1000
            val diff = expDateMilli - System.currentTimeMillis()
            val date = Date(expDateMilli)
            val sdf = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())
            Timber.d("daysLeft expDate=${sdf.format(date)} time=${expDateMilli} diff=${diff}")
            return if (diff > 0) (diff / (24 * 60 * 60 * 1000)).toInt() else 0
        }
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

    suspend fun checkUserLicence(user: User): Boolean {
        val configLocalOld = saveConfigLocal(user)
        if (user.purchaseToken.isNotEmpty() || user.licenceKey.isNotEmpty()) {
            if (user.licence.lowercase() == "pro") {
                user.licence = "Pro"
            }
            else if (user.licence == "3mo") {
                user.licence = "3mo"
            }
        }
        when (user.licence) {
            "Pro" -> {
                sharedRepo.setInfoMirror("Pro")
                if (user.licenceKey.isNotEmpty() && user.licenceKey != "112233445") {
                    saveConfigLocal(user)
                }
                else {
                    user.licenceKey = generateAndCheckKey(10)
                    verifyLicenceType(user)
                    saveConfigLocal(user)
                }
                return true
            }
            "trial", "3mo" -> {
                val daysLeft = ((user.expSec - user.serverTimeSec) / (24 * 3600))
                val numberOfDays = if (daysLeft > 0) daysLeft.toInt() else 0
                sharedRepo.setPopup(if (numberOfDays > 0) "" else "end_trial",
                    if (numberOfDays > 0) numberOfDays.toString() else "",
                    "", R.color.text_red)
                if (numberOfDays > 0) {
                    sharedRepo.setPopupType("popup_trial")
                    saveConfigLocal(user)
                    return true
                }
                else {
                    user.licence = "exp"; verifyLicenceType(user); saveConfigLocal(user)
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
                    if (configLocalOld.licence != "exp") { user.licence = "exp"; saveConfigLocal(user) }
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

    suspend fun activateLicence(config: String, scope: CoroutineScope) {
        Timber.d("activateLicence config=$config")
        val TEXT = ClassNames.getDeviceId(context)
        val configSrv = loadConfigSrv(scope)
        if (configSrv == null) {
            Timber.e("activateLicence - configSrv NOT found")
            showInternetRequired()
            return
        }
        val result = fetchUserWithRetries()
        if (!isResponseOk(result))
        {
            Timber.d("activateLicence - response not ok")
            return
        }
        val user = result.user
        if (user == null) {
            var licenceKey = ""
            if (config == "Pro") {
                licenceKey = generateAndCheckKey(10)
            }
            var trialDays = 0
            if (config == "trial") {
                trialDays = configSrv.trialDays
            }
            val expSec = (trialDays + 1).toLong() * 3600 * 24 + System.currentTimeMillis() / 1000
            val deviceName = listOf(Build.BOARD, Build.DEVICE, Build.PRODUCT, Build.MANUFACTURER, Build.MODEL, Build.HARDWARE).joinToString(separator = ",") + ",A=" + Build.VERSION.RELEASE
            val newUser = User(0, config, TEXT, deviceName, expSec, 0, "", "", 0, licenceKey, Data.look.country)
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
                if (result.lowercase().contains("error")) showServerError() else showInternetRequired()
            }
        }
        else {
            if (user.licence == "Pro") {
                saveConfigLocal(user)
                checkUserLicence(user)
            }
            else {
                if (config == "trial") {
                    if (user.licence == "exp") {
                        sharedRepo.updatePopupMessage(R.color.text_red, "message", context.resources.getString(R.string.end_trial))
                    }
                }
                else
                if (config == "Pro") {
                    user.licence = "Pro"
                    user.licenceKey = generateAndCheckKey(10)
                    if (verifyLicenceType(user)) {
                        sharedRepo.setInfoMirror("Pro")
                        saveConfigLocal(user)
                    }
                }
            }
        }
    }

    fun startActivation(licenceNew: String, scope: CoroutineScope) {
        Timber.d("startActivation config=$licenceNew")
        scope.launch {
            activateLicence(licenceNew, scope)
        }
    }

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
        return (verifiedUser.licence.equals(user.licence, ignoreCase = true))
    }

    suspend fun fetchStringAsync(scope: CoroutineScope): String {
        var response = ""
        scope.async {
            response = networkUtils.loadBinaryFile()
        }.await()
        return response
    }

    suspend fun loadCurrentUser(): Boolean {
        val result = fetchUserWithRetries()
        return result.user?.let {
            checkUserLicence(it)
        } ?: false
    }

    suspend fun startPeriodicCheck() {
        var i = 0
        while (i < 150) {
            delay(3000)
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val procs = am.runningAppProcesses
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
                    if (it.licence == "Pro" || it.licence == "3mo") {
                        if (checkUserLicence(it))
                        return
                    }
                }
                delay(3000)
            }
            i++
        }
    }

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
            if (enteredKey == Data.configSrv!!.proKey) {
                Timber.d("activateLicenceKey - Pro")
                startActivation("Pro", scope)
            }
            else scope.launch { activateLicence(enteredKey, scope) }
        }
    }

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

    suspend fun fetchUserWithRetries(): UserResponse {
        val deviceId = ClassNames.getDeviceId(context)
        var response = ""
        var i = 0
        while (i<3) {
            response = networkUtils.loadConfig(deviceId)
            if (response.isNotEmpty()) {
                break
            }
            delay(2000)
            i++
        }
        sharedRepo.setAlertState(true)
        return parseUserResponse(response)
    }

    fun isResponseOk(userResponse: UserResponse): Boolean {
        return when (userResponse.status) {
            "ok" -> true
            "error_connection" -> { showInternetRequired(); false }
            "error" -> { showServerError(); false }
            else -> false
        }
    }

    suspend fun verifyLicence(scope: CoroutineScope) {
        loadConfigSrv(scope)
        val configLocal = configUtils.readConfigLocal()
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
        if (user == null) {
            if (configLocal != null) {
                sharedRepo.setInfoMirror("")
                myPrefs.putString("TEXT", "")
                Data.configLocal!!.licence = ""
                configUtils.writeConfigLocal(configLocal)
            }
            sharedRepo.setPopupType("no_licence")
            return
        }
        loadConfigSrv(scope)
        checkUserLicence(user)
    }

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
        if (user.licence == "trial") {
            sharedRepo.updatePopupMessage(R.color.text_dark_gray, "message", context.getString(R.string.trial_active))
        }
    }

    fun saveConfigLocal(user: User): ConfigLocal? {
        var trialExpLocalMilli = 0L
        var checkExpLocalMilli = 0L
        if (user.licence == "Pro" || user.licence == "3mo" || user.licence == "trial") {
            val configSrv = Data.configSrv
            if (configSrv == null)
            {
                Timber.e("saveConfigLocal no saving configSrv=null")
                return null
            }
            trialExpLocalMilli = System.currentTimeMillis() + configSrv.trialExpHours * 60 * 60 * 1000
            checkExpLocalMilli = System.currentTimeMillis() + configSrv.checkExpHours * 60 * 60 * 1000
        }
        val configLocal = ConfigLocal(user.id, user.deviceId, user.licence, trialExpLocalMilli, checkExpLocalMilli, user.expSec, user.serverTimeSec, user.licenceKey, "")
        configUtils.writeConfigLocal(configLocal)
        return configLocal
    }

    suspend fun initFromLocal(configLocal: ConfigLocal) {
        try {
            if (configLocal.licence == "trial" || configLocal.licence == "3mo" || configLocal.licence == "Pro") {
                if (System.currentTimeMillis() > configLocal.checkExpLocalMilli) {
                    sharedRepo.setInfoMirror("")
                    configLocal.licence = ""
                    configUtils.writeConfigLocal(configLocal)
                    showInternetRequired()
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
                    if (showTrial)  {
                        val userInfo = User(0, "exp", ClassNames.getDeviceId(context),
                            "", 0, 0, "", "",0,"", Data.look.country)
                        saveConfigLocal(userInfo)
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e("initFromLocal err=$e")
        }
    }

    suspend fun loadConfigSrv(scope: CoroutineScope): ConfigSrv? {
        var configSrvJson = ""
        scope.async {
            configSrvJson = networkUtils.loadBinaryFile()
        }.await()
        if (configSrvJson.isEmpty()) { Timber.e("loadConfigSrv - error loading configSrvJson"); return null }
        val configSrvDecrypt = try {
            AesGcmCrypto.decrypt(configSrvJson, "CONFIG_SRV_KEY_PLACEHOLDER")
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
        if (configSrv != null) Data.configSrv = configSrv
        if (configSrv!!.countries.isNotEmpty())
        {
            if (Data.look.country.isNotEmpty()) {
                for (filterCC in configSrv.countries) {
                    if (filterCC.country == Data.look.country) {
                        Data.countryInfo = filterCC
                        Data.look.fileCamsZip = filterCC.fileCamsZip
                        Timber.i("getAllCountryInfo country=" + Data.look.country + " fileCamsZip=" + Data.look.fileCamsZip)
                        return configSrv
                    }
                }
            }
        }
        Data.countryInfo = CountryInfo("","","")
        return configSrv
    }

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
