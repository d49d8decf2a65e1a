package org.garlefen.antiradar

/**
 * The app's constants. Camera codes are those of the CameraType enum.
 */
object MyConst {
    const val DEBUG_GOTO_WHEEL_ACTIVITY = false
    const val DEBUG_SAVE_TO_EXTERNAL = false

    const val FILE_LOG = "log.txt"
    // The app's files folder, with its closing slash (the log lies in it)
    val FILES_DIR: String get() = "${MyApp.instance.filesDir}/"
    // Where the report e-mail (ui.functions.ScreenEmail) goes
    const val EMAIL_FOR_USER_REPORT = "support@backend.example"

    // The app's server; runs and tests point it at the server's stand-in on this machine
    var URL_BASE = "https://backend.example"
    const val URL_ADD_LINE = "@/add_line.php"
    const val DB_NAME = "antiradar"
    // Suffix after the version name on the info panel and in reports
    const val SUBVERSION = ""

    // Passwords of the encrypted configs: the server's (get_conf.php) and the local licence config
    const val PASSWORD_CONFIG_SRV = "antiradar-config-srv"
    const val PASSWORD_CONFIG_LOCAL = "antiradar-config-local"
    // Password of the per-country camera zips (countries_info "file") that the app unzips
    const val PASSWORD_CAMS_ZIP = "antiradar-cams-zip"

    // Licence states as the server and the local config name them
    const val LICENCE_PRO = "Pro"
    const val LICENCE_TRIAL = "trial"
    const val LICENCE_EXPIRED = "exp"
    const val GPS_CHECK_INTERVAL = 10_000L

    // Day/night modes of the screens (Look.light)
    const val MODE_DAY = 0
    const val MODE_TWI = 1
    const val MODE_NIGHT = 2
    const val MODE_AUTO = 3

    // Screen corners (Look.overlayCorner)
    const val TOP_LEFT = 0
    const val TOP_RIGHT = 1
    const val BOTTOM_LEFT = 2
    const val BOTTOM_RIGHT = 3

    const val TYPE_SPEED = 192
    const val TYPE_COMPLEX = 68
    const val TYPE_DUMMY = 888
    const val TYPE_VIDEO = 199
    const val TYPE_DPS = 194
    const val TYPE_DPS2 = 215
    const val TYPE_END = 227
    const val TYPE_UNKNOWN = 999
    // Temporary cams of the BKM file: only marked to be skipped, no code of their own
    const val TYPE_TEMP = -1

    const val DEBUG_NO_SOUND = false

    // Camera files: BKM and Droid lists in the assets, own cams saved in files/
    const val FILE_BKM = "cams/bkm.txt"
    const val FILE_DROID = "cams/droid.txt"
    const val FILE_CAMS_SAVE = "cams.txt"
    // Droid rows are loaded only when their comment holds one of these markers
    const val ADD_DROID_DUMMY = true
    const val DROID_DUMMY = "dummy"
    const val ADD_DROID_VIDEO = true
    const val DROID_VIDEO = "video"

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

    // Folder under filesDir holding the own voice recordings and the avatar video
    const val NAME_MY_VOICE = "my"
    // Rows of the sound menu (ui.functions.Menu), by their position in its list
    const val MENU_SPEEDING_SOUND = 3
    const val MENU_VOLUME_VOICE = 4
    const val MENU_VOLUME_DIFF = 5
    const val MENU_AUDIO = 6
    const val MENU_OPTIONS = 7
    const val MENU_RECORD = 8

    // Rows of the options menu (ui.functions.MenuOptions), by their position in its list
    const val MENU2_NO_CAMS = 0
    const val MENU2_NO_CAMS_KM = 1
    const val MENU2_VIDEO = 2
    const val MENU2_CLOSE = 3

    // Radar geometry (repository.RadarUtils): the angle tolerance in degrees between the car's
    // and the camera's azimuths, the near radius in metres below and above the city speed (km/h),
    // the lateral band in metres (right of the car positive), the range of dummy/video cams and
    // the skip distance of initMinNearDistance
    const val CAM_ANGLE = 30
    const val SPEED_CITY = 70
    const val RADIUS_CITY_NEAR = 500.0
    const val RADIUS_NEAR = 800.0
    const val MAX_WIDTH = 50.0
    const val MIN_WIDTH = -50.0
    const val DISTANCE_DUMMY = 300.0
    const val DISTANCE_SKIP_NEAR = 50.0

    // Licence check (utils.LicenceUtil): server attempts, the statuses of UserResponse, debug
    // switches
    const val LOAD_ATTEMPTS = 3
    const val STATUS_OK = "ok"
    const val STATUS_ERROR = "error"
    const val STATUS_NOT_FOUND = "not_found"
    const val DEBUG_USER_NOT_FOUND = false
    const val DEBUG_SHORT_INTERVALS = false
    const val DEBUG_NEW_VERSION = false
}
