/*
 * Decides whether this device may use the app under a trial or pro licence by combining three
 * sources: a server configuration, the server's user record for the device's Android ID, and a
 * locally stored ConfigLocal snapshot. Results go out as MySettings.licOk and as popup or progress
 * updates through SharedRepo. loadConfigSrv must run before anything that saves locally, because
 * saveConfigLocal reads MySettings.configSrv and skips the write when it is null. Each successful
 * user lookup rewrites the snapshot with fresh nextCheck and maxCheck times. initUser,
 * initWithoutRequest and confirmLicence use those times to decide when to ask the server again and
 * how long to trust the cached licence offline.
 */
package org.garlefen.antiradar.utils

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.ConfigLocal
import org.garlefen.antiradar.data.ConfigSrv
import org.garlefen.antiradar.data.User
import org.garlefen.antiradar.data.UserResponse
import org.garlefen.antiradar.repository.SharedRepo
import timber.log.Timber
import unnamed.AppVersion

class LicenceUtil @Inject constructor (@ApplicationContext private val context: Context){

    @Inject lateinit var myPrefs: MyPrefs
    @Inject lateinit var configUtils: ConfigUtils
    @Inject lateinit var sharedRepo: SharedRepo
    @Inject lateinit var networkUtils: NetworkUtils

    /**
     * Last snapshot loaded by getConfigLocal or written by saveConfigLocal; confirmLicence
     * dereferences it with !!, so one of those must have run first, and each save here moves the
     * deadlines confirmLicence waits on.
     */
    var configLocal: ConfigLocal? = null

    /**
     * Server times are in seconds, so the difference is divided by 86400 and truncated: a diff of
     * 90000 s gives 1 day, 3600 s gives 0 days. licOk is set whenever diff is positive, even when
     * the truncated day count is 0; a non-positive diff returns 0.
     */
    fun getRemainDaysSrv(user: User): Int {
        val diff = user.expTime - user.currentServerTime
        var remainDays = diff / (3600 * 24)
        if (diff > 0) {
            MySettings.licOk = true
        } else {
            remainDays = 0
        }
        return remainDays.toInt()
    }

    /**
     * Here trialExpSec is compared with System.currentTimeMillis(), so it is handled as
     * milliseconds; 129,600,000 ms (1.5 days) left yields 1. licOk is only ever raised here, never
     * lowered.
     */
    fun getRemainDaysLocal(configLocal: ConfigLocal): Int {
        val currentTime: Long = System.currentTimeMillis()
        var remainDays = 0L
        val diff = configLocal.trialExpSec - currentTime
        if (diff > 0) {
            MySettings.licOk = true
            remainDays = diff / (1000 * 3600 * 24)
        }
        return remainDays.toInt()
    }

    /**
     * Network retries run inside scope.async and are awaited at once, so the caller still suspends
     * until they finish; up to LOAD_ATTEMPTS tries, 2 s apart, stopping at the first non-empty
     * reply.
     */
    suspend fun loadConfigSrv(scope: CoroutineScope): ConfigSrv? {
        var configSrvEncrypted = ""
        var configSrvDecrypted: String?
        scope.async {
            for (@Suppress("UNUSED_VARIABLE") iteration in 0 until MyConst.LOAD_ATTEMPTS) {
                configSrvEncrypted = networkUtils.loadConfigSrv()
                if (configSrvEncrypted.isNotEmpty()) break
                delay(2000L)
            }
        }.await()

        // All attempts empty means no usable response, reported as null so callers treat it as no
        // internet or server down.
        if (configSrvEncrypted.isEmpty()) {
            Timber.e("loadConfigSrv - error loading configSrvJson")
            return null
        }

        configSrvDecrypted = configUtils.decryptConfigSrv(configSrvEncrypted)
        if (configSrvDecrypted == null) {
            Timber.e("loadConfigSrv - decrypt error")
            return null
        } else {
            Timber.d("loadConfigSrv configSrvDecrypted=$configSrvDecrypted")
        }
        // MySettings.configSrv is replaced only on a successful parse, so a failed load keeps any
        // earlier config for saveConfigLocal and checkPromo.
        val configSrv = networkUtils.parseConfigSrv(configSrvDecrypted)
        if (configSrv != null) {
            MySettings.configSrv = configSrv
        }
        return configSrv
    }

    /**
     * Results form three cases: null when every attempt returned empty (network), STATUS_NOT_FOUND
     * when the reply text contains "error" anywhere, and STATUS_ERROR when it cannot be parsed
     * into a User.
     */
    suspend fun findUserSrv(): UserResponse? {
        val androidId: String = DeviceUtils.getAndroidId(context)
        var userJson = ""
        for (@Suppress("UNUSED_VARIABLE") iteration in 0 until MyConst.LOAD_ATTEMPTS) {
            userJson = networkUtils.findUser(androidId)

            if (userJson.isNotEmpty()) {
                break
            }
            delay(2000L)
        }
        if (userJson.isEmpty()) {
            Timber.d("findUserSrv - internet or server problems")
            return null
        } else {
            Timber.d("findUserSrv userJson=$userJson")
        }
        if (userJson.contains("error")) {
            return UserResponse(MyConst.STATUS_NOT_FOUND, null)
        }
        val userSrv = parseUser(userJson)
        if (userSrv == null) {
            return UserResponse(MyConst.STATUS_ERROR, null)
        }
        // A found user immediately refreshes the local snapshot, so every caller of this method
        // also pushes nextCheck and maxCheck forward, provided MySettings.configSrv is set.
        saveConfigLocal(userSrv)
        return UserResponse(MyConst.STATUS_OK, userSrv)
    }

    /**
     * Any Moshi exception is logged and turned into null, the same result as a JSON null, so
     * callers only need a null check.
     */
    fun parseUser(json: String): User? {
        try {
            val moshi: Moshi = Moshi.Builder()
                .build()
            val adapter: JsonAdapter<User> = moshi.adapter(User::class.java)
            return adapter.fromJson(json)
        } catch (ex: Exception) {
            Timber.e("parseUser error=$ex")
        }
        return null
    }

    /**
     * Order matters: the server config is loaded first so the saveConfigLocal inside findUserSrv
     * has its intervals, and the local snapshot is read afterwards, already reflecting that save.
     */
    suspend fun initUser(scope: CoroutineScope) {
        Timber.d("LicenceUtils - initUser")
        val configSrv = loadConfigSrv(scope)
        val userResponse = findUserSrv()        // null if server is damaged or not internet
        val userSrv: User? = userResponse?.user

        sharedRepo.updateProgress("")      // disable waiting progress before licence check ends

        val configLocal = configUtils.loadConfigLocal()
        MySettings.configLocal = configLocal
        // Reset before branching; only the PRO or still-running trial paths below set it back to
        // true.
        MySettings.licOk = false
        if (configLocal == null || MyConst.DEBUG_USER_NOT_FOUND) {
            // NEW PHONE without trial, expire locked phones, with different android id, NO INTERNET
            Timber.d("initUser - configLocal=null userResponse.status=${userResponse?.status}")

            // No local snapshot but the server knows this device, so the licence is rebuilt from
            // the server record; checkUserSrv sets licOk and popups.
            if (userResponse != null && userSrv != null) {
                Timber.d("initUser - licence=${userSrv.type} " +
                        "NEED TO RESTORE LICENCE userSrv!=null, configLocal=null")
                val licIsValid = checkUserSrv(userSrv)
                if (licIsValid) {
                    saveConfigLocal(userSrv)
                }
                return
            } else {  // userSrv = null
                // Without a server config the lookup failure is blamed on connectivity; with one,
                // the device is simply unregistered and gets the no-licence popup.
                if (configSrv == null) {
                    showNoInternet()
                } else {      // PHONE WITHOUT TRIAL AND LICENCE
                    sharedRepo.updatePopupAll(MyConst.POPUP_NO_LIC,
                        "", "", R.color.text_red)
                }
            }
        } else {   // configLocal!=null
            if (userResponse != null) {   // FOUND ON SRV, PHONE IS KNOWN, SRV OK
                // The server answered but returned no user, either not found or unparseable, so
                // the local record is overwritten as an expired licence with zeroed times.
                if (userSrv == null) {       // DELETED USER
                    Timber.w("initUser - configLocal or server is damaged")
                    val androidId: String = DeviceUtils.getAndroidId(context)
                    saveConfigLocal(User(0, MyConst.LICENCE_EXPIRED, androidId,
                        "", 0 ,0 ,"", "", 0, "", MySettings.look.country))
                } else {     // FOUND ON SRV
                    checkUserSrv(userSrv)
                }
            } else {    // ERROR OR NO INTERNET
                // A snapshot with an empty licence has nothing to trust offline, so only the
                // mirror popup is cleared and licOk stays false.
                if ( configLocal.licence.isEmpty() ) {
                    Timber.d("initUser - no internet - maxCheck NOT expired")
                    sharedRepo.updatePopupMirror("")
                    return
                }
                // maxCheck is the offline grace deadline; past it, the cached licence is no longer
                // honoured.
                if (System.currentTimeMillis() > configLocal.maxCheck) {
                    Timber.w("initUser - NO INTERNET - maxCheck expired")
                    if (configSrv == null) {
                        showNoInternet()    // wait when restore internet
                        // Suspends initUser until a server check succeeds, which may be
                        // indefinitely.
                        checkLicenceLoop(scope)
                    } else {   // server down!!!
                        // Config loaded but user lookup failed: returns with licOk still false and
                        // no popup.
                        return
                    }
                } else {   // NO INTERNET - maxCheck NOT expired
                    initUsingLocal(configLocal)
                }
            }
        }
    }

    /**
     * Never returns until checkUserSrv reports a valid licence; while GPS mode is on no request is
     * made, and each round waits 10 s.
     */
    suspend fun checkLicenceLoop(scope: CoroutineScope) {
        while (true) {
            val serviceState = sharedRepo.serviceState.value
            if (!serviceState.isGpsMode) {
                loadConfigSrv(scope)
                val userResponse = findUserSrv()    // null if server is damaged or not internet
                val userSrv: User? = userResponse?.user
                if (userSrv != null) {    // FOUND ON SRV, PHONE IS KNOWN, SRV OK
                    Timber.v("checkLicenceLoop - userResponse received")
                    if (checkUserSrv(userSrv)) break
                }
            }
            // await, if not found or db or no internet, repeat
            delay(10000L)
        }
    }

    /**
     * Uses only the local snapshot and only before nextCheck; after it, or with no snapshot, licOk
     * stays false until a server check runs elsewhere.
     */
    fun initWithoutRequest() {
        Timber.d("initWithoutRequest")
        val configLocal = configUtils.loadConfigLocal()
        MySettings.licOk = false
        if (configLocal != null) {
            Timber.v("configLocal.maxCheck = ${MyUtils.showDateAndTime(configLocal.maxCheck)}")
            Timber.v("configLocal.nextCheck = ${MyUtils.showDateAndTime(configLocal.nextCheck)}")
            if (System.currentTimeMillis() < configLocal.nextCheck) {
                initUsingLocal(configLocal)
            }
        }
    }

    fun initUsingLocal(configLocal: ConfigLocal) {
        Timber.d("initUsingLocal")
        // PRO matches ignoring case while TRIAL below needs an exact match; any other licence
        // value leaves licOk false and shows no popup.
        if (configLocal.licence.equals(MyConst.LICENCE_PRO, ignoreCase = true)) {
            sharedRepo.updatePopupAll("", MyConst.LICENCE_PRO,
                "", (R.color.text_red))
            MySettings.licOk = true
            return
        }
        if (configLocal.licence == MyConst.LICENCE_TRIAL) {
            val remainDays = getRemainDaysLocal(configLocal)
            sharedRepo.updatePopupAll(
                if (remainDays <= 0) MyConst.POPUP_END_TRIAL else "",
                if (remainDays == 0) "" else remainDays.toString(),
                "", (R.color.text_red)
            )
            // An ended trial is persisted as expired so later offline starts do not re-read the
            // old expiry; the write is skipped if MySettings.configSrv is null.
            if (remainDays <= 0) {
                val androidId: String = DeviceUtils.getAndroidId(context)
                saveConfigLocal(User(0, MyConst.LICENCE_EXPIRED, androidId,
                    "", 0 ,0 ,"", "", 0, "", MySettings.look.country))
            } else {
                MySettings.licOk = true
            }
        }
    }

    /**
     * Returns true for PRO or a trial with at least one whole day left; any other type returns
     * false without touching popups, but the record is saved locally in every non-PRO case.
     */
    fun checkUserSrv(user: User): Boolean {
        var isValid = false
        if (user.type.equals(MyConst.LICENCE_PRO, ignoreCase = true)) {
                sharedRepo.updatePopupAll("", MyConst.LICENCE_PRO,
                    "", (R.color.text_red))
            MySettings.licOk = true
            return true
        } else if (user.type == MyConst.LICENCE_TRIAL) {
            val remainDaysSrv =  getRemainDaysSrv(user)
            if (remainDaysSrv > 0) {
                isValid = true
                MySettings.licOk = true
            }
            Timber.d("checkUserSrv remainDays=$remainDaysSrv")
            sharedRepo.updatePopupAll(
                if (remainDaysSrv==0) MyConst.POPUP_END_TRIAL else "",
                if (remainDaysSrv == 0) "" else remainDaysSrv.toString(),
                "", (R.color.text_red)
            )
        }
        saveConfigLocal(user)
        return isValid
    }

    /**
     * Also caches the result in the configLocal field; a snapshot with an empty licence counts as
     * no licence. Nothing here actually suspends.
     */
    suspend fun getConfigLocal(): ConfigLocal? {
        configLocal = configUtils.loadConfigLocal()
        if (configLocal == null) {
            MySettings.licOk = false
            return null
        }
        if (configLocal!!.licence.isEmpty()) {
            MySettings.licOk = false
            return null
        }
        return configLocal
    }

    /**
     * Runs forever and needs configLocal already set. It first sleeps in 2 min steps (20 s in
     * debug) until nextCheck passes, then checks the server in a loop.
     */
    suspend fun confirmLicence(scope: CoroutineScope) {
        var noInternetShown = false
        Timber.v("confirmLicence maxCheck expired after=${
          MyUtils.millisToHMS(configLocal!!.maxCheck-System.currentTimeMillis())}")
        Timber.v("confirmLicence nextCheck expired after=${
          MyUtils.millisToHMS(configLocal!!.nextCheck-System.currentTimeMillis())}")

        while(System.currentTimeMillis() <= configLocal!!.nextCheck) {
            if (MyConst.DEBUG_SHORT_INTERVALS) {
                delay(20000L)
            } else {
                delay(120000L)
            }
        }
        var licIsOk = checkLicence(scope)
        while(true) {
            if (licIsOk) Timber.d("confirmLicence OK")
            // Past the offline deadline, licOk drops and the no-internet popup appears once per
            // call while the app is in the foreground, since noInternetShown is never reset.
            if ( (System.currentTimeMillis() > configLocal!!.maxCheck)
                            && !noInternetShown && !MyUtils.isAppInBackground(context)) {
                val expirationDate: String =
                    MyUtils.showDateAndTime(System.currentTimeMillis())
                Timber.d("confirmLicence maxCheck expiration date=$expirationDate expiration=" +
                        MyUtils.showDateAndTime(configLocal!!.maxCheck))
                MySettings.licOk = false
                showNoInternet()
                noInternetShown = true
            }
            // A successful check saves a new snapshot with a later nextCheck, giving a long wait;
            // after a failed check nextCheck is still in the past, so this runs once and the
            // server is retried every 2 min.
            do {
                if (MyConst.DEBUG_SHORT_INTERVALS) {
                    delay(20000L)
                } else {
                    delay(120000L)
                }
            } while(System.currentTimeMillis() <= configLocal!!.nextCheck)
            licIsOk = checkLicence(scope)
        }
    }

    suspend fun checkLicence(scope: CoroutineScope): Boolean {
        val userResponse = findUserSrv()    // null if server is damaged or not internet
        val userSrv: User? = userResponse?.user
        Timber.v("checkLicence userResponse.status=${userResponse?.status} userId=${userSrv?.userId}")
        if (userResponse != null && userSrv != null) {
            // FOUND ON SRV, PHONE IS KNOWN, SRV OK
            Timber.d("checkLicence - found licence=${userSrv.type}")
            return checkUserSrv(userSrv)
        }
        return false
    }

    /**
     * Progress text stays visible until activateLicence finishes, then is cleared.
     */
    fun activateLicenceAsync(licenceNew: String, scope: CoroutineScope) {
        scope.launch {
            sharedRepo.updateProgress( context.getString(R.string.preparation) )
            val mainJob = scope.async {
                activateLicence(licenceNew, scope)
            }
            mainJob.await()
            sharedRepo.updateProgress( "" )
        }
    }

    suspend fun activateLicence(licenceNew: String, scope: CoroutineScope) {

        val androidId: String = DeviceUtils.getAndroidId(context)

        Timber.d("activateLicence new licence=$licenceNew id=$androidId")
        // Loaded first so the new user's trial length and the later saveConfigLocal have a server
        // config.
        val configSrv = loadConfigSrv(scope)

        if (configSrv == null) {
            Timber.e("activateLicence - configSrv NOT found")
            showNoInternet()
            return
        }

        val userResponse = findUserSrv()    // null if server is damaged or not internet
        // STATUS_NOT_FOUND falls through to user creation; STATUS_ERROR stops here with a server
        // error popup, shown only in the foreground.
        if (userResponse != null) {
            if (userResponse.status == MyConst.STATUS_ERROR) {
                if (!MyUtils.isAppInBackground(context)) {
                    sharedRepo.updatePopupAll(MyConst.POPUP_MESSAGE, "",
                        context.resources.getString(R.string.error_server) , R.color.text_red)
                }
                return
            }
        } else {
            showNoInternet()
            return
        }

        val userSrv: User? = userResponse.user
        // An existing user can be upgraded to PRO but is refused a second trial; other licence
        // values do nothing.
        if (userSrv != null) {
            if (licenceNew == MyConst.LICENCE_TRIAL) {
                Timber.e("LicenceUtils - attempt for second trial")
                return
            } else if (licenceNew.equals(MyConst.LICENCE_PRO, ignoreCase = true)) {
                val result = replaceUserInDb(userSrv)
                if (result) {
                    sharedRepo.updatePopupAll("", MyConst.LICENCE_PRO,
                        "", (R.color.text_red))
                    // The local copy is marked PRO only after the server confirmed the
                    // replacement.
                    userSrv.type = MyConst.LICENCE_PRO
                    saveConfigLocal(userSrv)
                }
            }
            return
        }

        Timber.d("activateLicence - user not found on srv")
        val deviceInfo: String = DeviceUtils.deviceInfo()
        val currentSeconds: Long = System.currentTimeMillis() / 1000
        // Expiry in seconds is now plus trialDays + 1 whole days; with trialDays 7 that adds 8 ×
        // 86400 = 691,200 s.
        val expTime: Long = currentSeconds + (1 + (configSrv.trialDays)).toLong() * 3600 * 24
        val trialUser = User(0, licenceNew, androidId, deviceInfo,
            expTime, 0, "", "", 0, "", MySettings.look.country)
        val statusAdd = addUserToRemoteDb(trialUser)
        Timber.d("activateLicence statusAdd=$statusAdd")
        // Only the exact reply "ok" counts as success; anything else, including an empty reply,
        // shows the connectivity popup and nothing is saved.
        if (statusAdd == "ok") {
            if (licenceNew == MyConst.LICENCE_TRIAL) {
                sharedRepo.updatePopupMirror("${configSrv.trialDays}")
            } else if (licenceNew.equals(MyConst.LICENCE_PRO, ignoreCase = true)) {
               sharedRepo.updatePopupMirror(MyConst.LICENCE_PRO)
            }
            saveConfigLocal(trialUser)
        } else {
            showNoInternet()
        }
    }

    /**
     * Without a server config there are no check intervals, so nothing is written and the old
     * snapshot stays.
     */
    fun saveConfigLocal( user: User) {
        val nextCheck: Long; val maxCheck: Long
        if (MySettings.configSrv == null) {
            Timber.e("saveConfigLocal MySettings.configSrv=null")
            return
        }
        if (MyConst.DEBUG_SHORT_INTERVALS) {
            nextCheck = System.currentTimeMillis() + 120000   // 2min
            maxCheck = System.currentTimeMillis() + 600000    // 10min
            Timber.v("saveConfigLocal DEBUG maxCheck = ${MyUtils.showDateAndTime(maxCheck)}")
            Timber.v("saveConfigLocal DEBUG nextCheck = ${MyUtils.showDateAndTime(nextCheck)}")
        } else {
            // Intervals come from server hours; checkLicHours 24 gives nextCheck = now +
            // 86,400,000 ms. maxCheck uses notCheckedHours the same way and bounds how long the
            // licence is trusted offline.
            nextCheck = (System.currentTimeMillis()
                    + MySettings.configSrv!!.checkLicHours * 3600 * 1000)
            maxCheck = (System.currentTimeMillis()
                    + MySettings.configSrv!!.notCheckedHours * 3600 * 1000 )
            Timber.v("saveConfigLocal PROD maxCheck = ${MyUtils.showDateAndTime(maxCheck)}")
            Timber.v("saveConfigLocal PROD nextCheck = ${MyUtils.showDateAndTime(nextCheck)}")
        }
        // The expiry argument converts expTime from seconds to milliseconds and adds trialDays + 1
        // days; with trialDays 7 that is expTime × 1000 + 691,200,000.
        configLocal = ConfigLocal(user.id, user.userId,
            user.type, nextCheck, maxCheck,
            ( (user.expTime) * 1000) +
                    ((1 + MySettings.configSrv!!.trialDays ).toLong() * 24 * 3600 * 1000),
            user.currentServerTime,"", "")
        configUtils.saveConfigLocal(configLocal!!)
    }


    suspend fun replaceUserInDb(user: User): Boolean {
        // Send request to server to replace trial on pro
        Timber.d("replaceUserInDb id=${user.userId}")
         var userJson = ""
        // Retries back to back with no delay; only a reply that parses to a PRO user counts as
        // success.
        for (@Suppress("UNUSED_VARIABLE") iteration in 0 until MyConst.LOAD_ATTEMPTS) {
            userJson = networkUtils.replaceUserToPro(user)
            if (userJson.isNotEmpty()) break
        }
        if (userJson.isEmpty()) {
            showNoInternet()
            return false
        }
        val userSrv = parseUser(userJson)
        if (userSrv != null) {
            Timber.d("LicenceUtil - replaceUserInDb - user=${userSrv.userId} new licence=${userSrv.type}")
            if (userSrv.type.equals(MyConst.LICENCE_PRO, ignoreCase = true)) {
                Timber.d("LicenceUtil - replaceUserInDb - OK")
                return true
            }
        }
        return false
    }

    suspend fun addUserToRemoteDb(user: User): String {
        var statusAdd = ""
        // Retries with no delay and returns the last reply, an empty string if every attempt
        // failed.
        for (@Suppress("UNUSED_VARIABLE") iteration in 0 until MyConst.LOAD_ATTEMPTS) {
            statusAdd = networkUtils.addUser(user)
            if (statusAdd.isNotEmpty()) break
        }
        return statusAdd
    }

    /**
     * The promo is compared with MySettings.configSrv, which loadConfigSrv has just refreshed;
     * activation is launched without waiting for it to finish.
     */
    suspend fun checkPromo(promo: String, scope: CoroutineScope) {
        Timber.d("checkPromo promo=$promo")
        val configSrv = loadConfigSrv(scope)
        val userResponse = findUserSrv()    // null if server is damaged or not internet
        if (userResponse != null && configSrv != null) {
            Timber.d("checkPromo MySettings.configSrv=${MySettings.configSrv}" )
            if (promo == MySettings.configSrv!!.promo) {
                activateLicenceAsync(MyConst.LICENCE_PRO, scope)
            } else {
                Timber.e("checkPromo - invalid promo")
                sharedRepo.updatePopupMessage(MyConst.POPUP_MESSAGE,
                    context.resources.getString(R.string.error_promo) , R.color.text_red)
            }
        } else {
            showNoInternet()
        }
    }

    fun checkAppUpdate() {
        Timber.d("checkAppUpdate configSrv=${MySettings.configSrv!=null}")
        if (MySettings.configSrv != null) {
            try {
                Timber.d("checkAppUpdate versionSrv=${MySettings.configSrv!!.version} my=${AppVersion.versionCode(context)}")
                // The server version string is parsed with toInt; a non-numeric value throws and
                // is swallowed by the catch below, so no update screen appears.
                if (MySettings.configSrv!!.version.toInt() > AppVersion.versionCode(context)
                            || MyConst.DEBUG_NEW_VERSION) {
                    // An already visible popup is never replaced by the update notice.
                    if (sharedRepo.popupState.value.type.isNotEmpty()) { return }
                    sharedRepo.updatePopupMessage(MyConst.UPDATE_SCREEN,
                        context.getString(R.string.new_version,
                            MySettings.configSrv!!.version), R.color.text_dark_gray)
                }
            } catch (ex:Exception) {
            }
        }
    }

    /**
     * Nothing is shown in the background; internetOk picks between a server error and a
     * require-internet message.
     */
    fun showNoInternet() {
        if (MyUtils.isAppInBackground(context)) return
        sharedRepo.updatePopupAll(
            MyConst.POPUP_MESSAGE, "",
            if (MySettings.internetOk) {
                context.resources.getString(R.string.error_server)
            } else {
                context.resources.getString(R.string.require_internet)
            },
            (R.color.text_red)
        )
    }

}
