/*
 * Recovers a Pro licence from an entered key on behalf of LicenceManager. It rejects keys shorter
 * than 8 characters, then looks up the key's owner on the server and stops early if that owner's
 * id is this device's Android id. Otherwise it promotes this device's own server record to "Pro",
 * or registers a new Pro record when the device has none. Finally it resets the key owner's record
 * and posts a success popup if verifyLicenceType accepts it. Each failure path returns right after
 * posting its message, so later steps never run.
 */
package unnamed

import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.User
import org.garlefen.antiradar.utils.DeviceUtils

internal suspend fun LicenceManager.recoverPro(activeKey: String, scope: CoroutineScope) {
    val context = context
    sharedRepo.setProgressMessage(context.getString(R.string.pro_recovery))
    delay(2000)

    // Short keys fail locally after an extra delay, with no server call; for example, a
    // 7-character key gets the error_key popup.
    if (activeKey.length < 8) {
        delay(3000)
        sharedRepo.setProgressMessage("")
        val errorMessage = context.resources.getString(R.string.error_key)
        sharedRepo.updatePopupMessage(
            R.color.text_red,
            "message",
            errorMessage
        )
        return
    }

    // The default status "error_connection" is not "ok", so if it were never replaced, the
    // internet-required path would be taken.
    var server = UserResponse("error_connection", null)
    val serverAccessJob = scope.async {
        server = fetchUserByKey(activeKey)
    }
    // server holds the fetchUserByKey result once await returns; a throw from fetchUserByKey is rethrown here.
    serverAccessJob.await()

    sharedRepo.setProgressMessage("")
    // Any status other than "ok" counts as a connectivity failure, even when the server did
    // answer.
    if (server.status != "ok") {
        showInternetRequired()
        return
    }
    // A status of "ok" with no user means the key matched nobody.
    if (server.user == null) {
        val errorMessage = context.resources.getString(R.string.error_key)
        sharedRepo.updatePopupMessage(
            R.color.text_red,
            "message",
            errorMessage
        )
        return
    }
    val user = server.user!!
    // The key already belongs to this device, so only key_found is shown and nothing is changed.
    if (user.userId == DeviceUtils.getAndroidId(context)) {
        sharedRepo.setPopup(
            "message",
            user.type,
            context.resources.getString(R.string.key_found),
            R.color.text_dark_gray
        )
        return
    }

    val values = fetchUserWithRetries()
    if (!isResponseOk(values)) return

    // An existing device record takes over the owner's payment id and key, and it is saved locally
    // only after verifyLicenceType accepts it.
    if (values.user != null) {
        val proUser = values.user!!
        proUser.type = "Pro"
        proUser.paymentId = user.paymentId
        proUser.key = activeKey
        if (!verifyLicenceType(proUser)) {
            showServerError()
            return
        }
        saveConfigLocal(proUser)
    } else {
        // With no device record, a fresh Pro User is built from this device's id and info plus the
        // owner's payment id, with values in User's constructor order.
        val userProUnknown = User(
            0,
            "Pro",
            DeviceUtils.getAndroidId(context),
            DeviceUtils.androidInfo(),
            1L,
            0L,
            "",
            user.paymentId,
            0L,
            activeKey,
            AppState.look.country
        )
        val result = requestUserWithRetries(userProUnknown)
        // A result containing "error" in any letter case means a server error, and any other
        // result that is not "ok" means connectivity; "Error 500" goes to showServerError and
        // "timeout" goes to showInternetRequired.
        if (result.lowercase(Locale.ROOT).contains("error")) {
            showServerError()
            return
        }
        if (result != "ok") {
            showInternetRequired()
            return
        }
    }

    // The key's former owner record becomes "mov" with key, payment id and request id cleared;
    // when verifyLicenceType returns false, no success popup is posted.
    user.type = "mov"
    user.key = ""
    user.paymentId = ""
    user.requestId = ""
    if (verifyLicenceType(user)) {
        sharedRepo.updatePopupMessage(
            R.color.text_dark_gray,
            "message",
            context.resources.getString(R.string.pro_recovery_end)
        )
        sharedRepo.setInfoMirror("Pro")

    }
}
