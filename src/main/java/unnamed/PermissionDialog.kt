/*
 * Guides the user through a fixed sequence of runtime permissions and special system settings, one
 * dialog at a time. PermissionDialog keeps the current step index in remembered state. It looks up
 * the current item in model.myPermissions when the index changes and again on every ON_RESUME, and
 * advances through goToNextPermission, which calls onAllGranted once the last item is reached.
 * Each per-permission screen wraps PermissionScreenContent, which shows a rationale with a
 * Continue button until denialCount reaches 2, then an error card with an Open settings button.
 * Screens whose permission does not apply to the running API level report true without drawing
 * anything.
 */
package unnamed

import timber.log.Timber
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * Asks for ACCESS_BACKGROUND_LOCATION, but only on API 29 (Q) or later and only once fine location
 * is already granted; in every other case it reports true and draws nothing.
 */
@Composable
fun BackgroundLocationPermissionScreen(
    model: MainViewModel,
    @StringRes rationaleTextId: Int,
    denialCount: Int,
    onPermissionResult: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // The system permission result is passed straight to the caller's callback, so granted or
    // denied reaches the caller unchanged.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        onResult = onPermissionResult
    )

    // 2. Определяем, можно ли запрашивать фоновую геолокацию
    val canRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    // 3. Если фоновая геолокация недоступна, сразу сообщаем результат
    LaunchedEffect(Unit) {
        // Keyed on Unit, this effect runs once when the screen enters composition, so the
        // "granted" report is sent once rather than on every recomposition.
        if (!canRequest) {
            // Если фоновая геолокация недоступна (например, старый Android), считаем, что разрешение "дано"
            onPermissionResult(true)
        }
    }
    // The return comes after the launcher and the effect are set up, so both are still registered
    // while no UI is emitted.
    if (!canRequest) return

    // 4. Если условия выполнены — показываем экран с кнопками и сообщением
    val bgLocationStr = stringResource(R.string.permission_background_location)
    PermissionScreenContent(
        model = model,
        title = bgLocationStr,
        rationaleRes = rationaleTextId,
        denialCount = denialCount,
        onContinueClick = {
            if (denialCount >= 2) {
                openAppSettings(context)
            } else {
                // запрашиваем именно фоновую геолокацию
                launcher.launch(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        },
        onSettingsClick = { openAppSettings(context) }
    )
}

/**
 * Asks the system to exclude this app from battery optimizations; the result is read back from
 * PowerManager rather than from the settings activity.
 */
@Composable
fun BatteryOptimizationPermissionScreen(
    model: MainViewModel,
    @StringRes rationaleTextId: Int,
    denialCount: Int,
    onBatteryPermissionResult: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // This branch calls the callback directly during composition, not from an effect, so it fires
    // on each composition pass while denialCount is 2 or more.
    if (denialCount >= 2) {
        onBatteryPermissionResult(true)
        return
    }
    // The activity result itself is ignored; after the settings screen returns, the outcome is
    // whether the package is now ignoring battery optimizations, so a user who backs out unchanged
    // yields false.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        onResult = {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            onBatteryPermissionResult(powerManager.isIgnoringBatteryOptimizations(context.packageName))
        }
    )
    // If no activity on the device handles the intent, the step is reported as granted so the
    // permission sequence does not stall on this item.
    val onLaunch: (Intent) -> Unit = { intent ->
        try {
            launcher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            onBatteryPermissionResult(true)
        }
    }
    PermissionScreenContent(
        model = model,
        title = stringResource(R.string.permission_battery),
        rationaleRes = rationaleTextId,
        denialCount = denialCount,
        onContinueClick = {
            if (denialCount >= 2) {
                onBatteryPermissionResult(true)
            } else {
                // The "package:" URI targets this app, so the system shows a direct allow or deny
                // prompt for it rather than the general list.
                onLaunch(
                    Intent(
                        Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        "package:${context.packageName}".toUri()
                    )
                )
            }
        },
        onSettingsClick = {
            onLaunch(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
        }
    )
}

/**
 * Requests ACCESS_FINE_LOCATION through the standard runtime permission dialog and forwards the
 * boolean result.
 */
@Composable
fun LocationPermissionScreen(
    model: MainViewModel,
    @StringRes rationaleTextId: Int,
    denialCount: Int,
    onPermissionResult: (Boolean) -> Unit
) {
    val context = LocalContext.current
    Timber.d("LocationPermissionScreen denialCount=$denialCount")
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        onResult = onPermissionResult // Передаем результат в PermissionDialog
    )
    val sfrpr = stringResource(R.string.permission_fine_location)
    PermissionScreenContent(
        model = model,
        title = sfrpr,
        rationaleRes = rationaleTextId,
        denialCount = denialCount,
        onContinueClick = {
            if (denialCount >= 2) {
                openAppSettings(context)
            } else {
                // Below two denials the system permission prompt is launched; its answer arrives
                // through the launcher's onResult.
                launcher.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
            }
        },
        onSettingsClick = { openAppSettings(context) }
    )
}

/**
 * Requests POST_NOTIFICATIONS, which exists as a runtime permission only from API 33 (TIRAMISU);
 * on older devices it reports true once and draws nothing.
 */
@Composable
fun NotificationsPermissionScreen(
    model: MainViewModel,
    @StringRes rationaleTextId: Int,
    denialCount: Int,
    onPermissionResult: (Boolean) -> Unit
) {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        onResult = onPermissionResult // Передаем результат в PermissionDialog
    )
    // 1. Определяем, требуется ли разрешение (только для Android 13+)
    val needPerm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    // 2. Если разрешение не требуется, сразу возвращаем "разрешено"
    LaunchedEffect(Unit) {
        if (!needPerm) {
            // Можно сразу считать разрешение выданным, если оно не нужно
            onPermissionResult(true)
        }
    }
    // 3. Если разрешение не требуется не показываем экран вообще
    if (!needPerm) return

    // 4. Если требуется показываем экран с кнопками, которые пользователь может нажать
    val ist = stringResource(R.string.permission_notification)
    // Unlike the location screens, this one passes onCloseClick, so the user can decline from the
    // screen itself, and that is reported as false.
    PermissionScreenContent(
        model = model,
        title = ist,
        rationaleRes = rationaleTextId,
        denialCount = denialCount,
        onContinueClick = {
            if (denialCount >= 2) {
                openAppSettings(context)
            } else {
                launcher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
            }
        },
        onSettingsClick = { openAppSettings(context) },
        onCloseClick = { onPermissionResult(false) }
    )
}

// Экран для Overlay
@Composable
fun OverlayPermissionScreen(
    model: MainViewModel,
    @StringRes rationaleTextId: Int,
    denialCount: Int,
    onOverlayPermissionResult: (Boolean) -> Unit
) {
    // Sends the user to the system overlay settings page for this app; because that page returns
    // no usable result, Settings.canDrawOverlays is checked when it comes back.
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        onResult = {
            onOverlayPermissionResult(Settings.canDrawOverlays(context))
        }
    )

    // Если пользователь уже отказал достаточно раз — сразу передаём "разрешено" и не показываем экран
    if (denialCount >= 2) {
        // As with the battery screen, this runs during composition, so it is invoked on each pass
        // while denialCount is 2 or more.
        onOverlayPermissionResult(true)
        return
    }
    // Overlay may already be allowed when the screen first appears
    LaunchedEffect(Unit) {
        // Runs once on entry; if overlays are already allowed it reports true at once, although
        // the screen below is still composed in the same pass.
        if (Settings.canDrawOverlays(context)) {
            onOverlayPermissionResult(true)
        }
    }
    PermissionScreenContent(
        model = model,
        title = stringResource(R.string.permission_overlay),
        rationaleRes = rationaleTextId,
        denialCount = denialCount,
        onContinueClick = {
            launcher.launch(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    "package:${context.packageName}".toUri()
                )
            )
        },
        onSettingsClick = { onOverlayPermissionResult(true) },
        onCloseClick = { onOverlayPermissionResult(false) }
    )
}

/**
 * Shows the dialog for the first item in permissionList that myPermissions does not mark as
 * granted, skipping granted items both on index change and when the app resumes.
 */
@Composable
fun PermissionDialog(onAllGranted: () -> Unit, model: MainViewModel) {
    // Keys in this map are the same strings used in permissionList; a missing key counts as not
    // granted.
    val permissions = model.myPermissions
    val currentPermissionState by model.permissionProblemMessage.collectAsStateWithLifecycle()

    // Built once per composition lifetime; list order is the order of the steps, and the battery
    // and overlay entries use settings action strings as lookup keys instead of permission names.
    val permissionList = remember {
        listOf(
            PermissionItem("android.permission.ACCESS_FINE_LOCATION",
                R.string.permission_rationale_location, false),
            PermissionItem("android.permission.ACCESS_BACKGROUND_LOCATION",
                R.string.permission_rationale_background, false),
            PermissionItem(
                "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                R.string.permission_rationale_battery, true),
            PermissionItem(
                "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                R.string.permission_rationale_overlay, true),
            PermissionItem("android.permission.POST_NOTIFICATIONS",
                R.string.permission_post_notification, true)
        )
    }
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Remember a mutable state for the step. We will increment it to force recomposition.
    val permissionCount = androidx.compose.runtime.remember { mutableIntStateOf(0) }
    // Index into permissionList of the step being shown; it is changed here only by
    // goToNextPermission.
    val currentPermissionIndex = androidx.compose.runtime.remember { mutableIntStateOf(0) }
    // Проверяем, есть ли разрешения, когда меняется currentPermissionIndex
    LaunchedEffect(currentPermissionIndex.intValue) {
        if (currentPermissionIndex.intValue < permissionList.size) {
            val currentPermission = permissionList[currentPermissionIndex.intValue]
            val isAlreadyGranted = permissions[currentPermission.permission] ?: false
            if (isAlreadyGranted) {
                goToNextPermission(
                    permissionList,
                    onAllGranted,
                    currentPermissionIndex,
                    permissionCount
                )
            }
        }
    }
    // --- ЛИФЕЦИКЛ: проверяем разрешения при возврате в приложение
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner, so a new owner gets a fresh observer and the old one is removed in
    // onDispose.
    DisposableEffect(lifecycleOwner) {
        // ON_RESUME fires when the user comes back from a system settings page or permission
        // prompt, so grants made outside the app are picked up here.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Проверка разрешений
                if (currentPermissionIndex.intValue < permissionList.size) {
                    val currentPermission = permissionList[currentPermissionIndex.intValue]
                    val isGranted = permissions[currentPermission.permission] ?: false
                    if (isGranted) {
                        goToNextPermission(
                            permissionList,
                            onAllGranted,
                            currentPermissionIndex,
                            permissionCount
                        )
                    }
                }
            }
        }
        // A newly added lifecycle observer is brought up to the owner's current state, so if the
        // owner is already resumed this check runs right away.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // goToNextPermission never moves the index past the last item; on the last step it calls
    // onAllGranted instead and leaves the index unchanged.
    if (currentPermissionIndex.intValue < permissionList.size) {
        val currentPermission = permissionList[currentPermissionIndex.intValue]
        Timber.d("PermissionDialog rendering index: ${currentPermissionIndex.intValue}")
        // The empty onDismissRequest means back presses and outside taps do not close the dialog,
        // and turning off platform default width lets the content set its own width.
        Dialog(
            onDismissRequest = { },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            PermissionDialogContent2(
                isLandscape = isLandscape,
                currentPermission = currentPermission,
                model = model,
                permissionList = permissionList,
                onAllGranted = onAllGranted,
                permissionCount = permissionCount,
                currentPermissionIndex = currentPermissionIndex,
                currentPermissionState = currentPermissionState
            )
        }
    }
}

/**
 * Switches layout on denialCount: below 2 it shows the rationale text with Continue, plus Close
 * only when onCloseClick is supplied; at 2 or more it shows an error card and a single button
 * wired to onSettingsClick.
 */
@Composable
fun PermissionScreenContent(
    model: MainViewModel? = null,
    title: String,
    @StringRes rationaleRes: Int,
    denialCount: Int,
    onContinueClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onCloseClick: (() -> Unit)? = null
) {
    Timber.d("PermissionScreenContent - $title")
    // Vertical scroll keeps long rationale text and the buttons reachable when there is little
    // height, for example in landscape.
    Column(
        modifier = Modifier.padding(8.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(bottom = 16.dp)
        )

        // At this threshold the rationale resource is not shown; the same value of 2 is what the
        // screens above use to switch to their settings path.
        if (denialCount >= 2) {
            Card(
                modifier = Modifier.padding(bottom = 24.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
            ) {
                Text(
                    text = "Permission denied. Please grant it in the app settings.",
                    modifier = Modifier.padding(16.dp),
                    textAlign = TextAlign.Center
                )
            }
        } else {
            Text(
                text = stringResource(rationaleRes),
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center
            )
        }

        // --- Блок кнопок --- //
        if (denialCount >= 2) {
            Button(
                onClick = onSettingsClick,
                modifier = Modifier.padding(vertical = 8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
            ) { Text("Open settings") }
        } else {
            Button(
                onClick = onContinueClick,
                modifier = Modifier.padding(vertical = 8.dp)
            ) { Text("Continue") }

            // onCloseClick defaults to null, so screens that do not pass it get no way to decline
            // from this screen.
            if (onCloseClick != null) {
                Button(
                    onClick = onCloseClick,
                    modifier = Modifier.padding(vertical = 8.dp)
                ) { Text("Close") }
            }
        }
    }
}

/**
 * Requests legacy external storage access below API 33, choosing WRITE_EXTERNAL_STORAGE or
 * READ_EXTERNAL_STORAGE by the writeStorageNeeded flag; from API 33 it reports true once and draws
 * nothing.
 */
@Composable
fun StoragePermissionScreen(
    model: MainViewModel,
    @StringRes rationaleTextId: Int,
    denialCount: Int,
    writeStorageNeeded: Boolean,
    onPermissionResult: (Boolean) -> Unit
)
{
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onPermissionResult(true)
        }
    }
    // 1. Для Android 13+ разрешения не требуются
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return

    // The flag also picks the title below, so the title always matches the permission actually
    // requested.
    val permission = if (writeStorageNeeded) {
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    } else {
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    }

    // The launcher is created after the API check's early return, so it exists only on API levels
    // where the request is made.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        onResult = onPermissionResult // Передаем результат в PermissionDialog
    )

    PermissionScreenContent(
        model = model,
        title = stringResource(
            if (writeStorageNeeded) R.string.permission_write_storage else R.string.permission_read_storage
        ),
        rationaleRes = rationaleTextId,
        denialCount = denialCount,
        onContinueClick = {
            if (denialCount >= 2) {
                openAppSettings(context)
            } else {
                launcher.launch(permission)
            }
        },
        onSettingsClick = { openAppSettings(context) }
    )
}

/**
 * ---- Вспомогательные функции ----
 */
fun goToNextPermission(
    permissionList: List<PermissionItem>,
    onAllGranted: () -> Unit,
    currentPermissionIndex: androidx.compose.runtime.MutableIntState,
    permissionCount: androidx.compose.runtime.MutableIntState
) {
    // Advances the step and resets permissionCount to 0; e.g. with five items, index 3 becomes 4,
    // while at index 4 onAllGranted is called and the index stays at 4.
    if (currentPermissionIndex.intValue < permissionList.size - 1) {
        currentPermissionIndex.intValue += 1
        permissionCount.intValue = 0
    } else {
        onAllGranted()
    }
}

/**
 * Opens this app's system details page, where the user can grant permissions that were refused
 * through the prompt.
 */
fun openAppSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = "package:${context.packageName}".toUri()
        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a Context that is
        // not an Activity, which this function may receive.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}
