package org.garlefen.antiradar

/**
 * The app's constants. Camera codes are those of the CameraType enum.
 */
object MyConst {
    const val DEBUG_GOTO_WHEEL_ACTIVITY = false
    const val DEBUG_SAVE_TO_EXTERNAL = false

    const val FILE_LOG = "log.txt"

    // The app's server; runs and tests point it at the server's stand-in on this machine
    var URL_BASE = "https://backend.example"
    const val URL_ADD_LINE = "@/add_line.php"
    const val DB_NAME = "antiradar"

    // Licence states as the server and the local config name them
    const val LICENCE_PRO = "PRO"
    const val LICENCE_TRIAL = "TRIAL"
    const val LICENCE_EXPIRED = "EXPIRED"
    const val GPS_CHECK_INTERVAL = 10_000L

    // Day/night modes of the screens (Look.light)
    const val MODE_DAY = 0
    const val MODE_TWI = 1
    const val MODE_NIGHT = 2
    const val MODE_AUTO = 3

    const val TYPE_SPEED = 192
    const val TYPE_COMPLEX = 68
    const val TYPE_DUMMY = 888
    const val TYPE_VIDEO = 199

    // Suffix shown after the version name on the info panel
    const val SUBVERSION = ""

    // Popup types of PopupState.type, as MainViewModel sets them
    const val POPUP_MESSAGE = "message"
    const val UPDATE_SCREEN = "UPDATE_SCREEN"
    const val POPUP_SELECT_CORNER = "select_corner"
    const val POPUP_PRO = "POPUP_PRO"
    const val POPUP_TRIAL = "popup_trial"
    const val POPUP_NO_LIC = "no_licence"
    const val POPUP_END_TRIAL = "end_trial"
    const val POPUP_PROMO = "popup_promo"
    const val POPUP_SPEEDING_VALUE = "speeding_value"
}
