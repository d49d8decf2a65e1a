/*
 * Runs a one-step-at-a-time permission wizard in Compose, then starts WheelActivity and finishes
 * the host activity. PermissionActivity only sets PermissionScreen as its content.
 * PermissionScreen keeps a step index and a per-step denial counter in remembered state, and calls
 * checkAndSkipPermissions to move the index past steps that are already granted or flagged as
 * skipped. It then picks a screen for the current item by its permission string. Each of those
 * screens asks through an activity-result launcher or a settings intent and reports a Boolean
 * back, which either advances the index and resets the counter or increments the counter. All step
 * screens draw through PermissionScreenContent, which switches to a settings prompt once the
 * counter reaches two.
 */
package org.garlefen.antiradar.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import dagger.hilt.android.AndroidEntryPoint
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import org.garlefen.antiradar.utils.OverlayPermissionHelper
import org.garlefen.antiradar.viewmodel.PermissionViewModel
import timber.log.Timber
import unnamed.AppState
import unnamed.PermissionItem

/**
 * Marked as a Hilt entry point so that hiltViewModel() inside PermissionScreen can supply
 * PermissionViewModel.
 */
@AndroidEntryPoint(ComponentActivity::class)
class PermissionActivity : Hilt_PermissionActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the debug flag is set, WheelActivity opens on top; this activity stays in the back
        // stack until the permission flow finishes it.
        if (MyConst.DEBUG_GOTO_WHEEL_ACTIVITY) {
            startActivity(Intent(this, WheelActivity::class.java))
        }
        // PermissionScreen owns the whole flow, including starting WheelActivity and finishing
        // this activity when the last step is passed.
        setContent {
            PermissionScreen()
        }
    }

}

/**
 * Single Activity controlling permission flow in a wizard-like sequence.
 * Each permission step is shown one-by-one. If it is already granted, it is skipped automatically.
 * After all permissions are processed, the flow navigates to WheelActivity.
 */
@Composable
fun PermissionScreen(
    viewModel: PermissionViewModel = hiltViewModel()
) {

    // Used for permission checks, for starting WheelActivity, and, through a cast to Activity, for
    // finishing the host once the flow ends.
    val context = LocalContext.current
    // The list is captured once when this composable enters composition. Later recompositions keep
    // that same list, even if the view model property would return another one.
    val permissionList = remember { viewModel.permissionList }

    // Track the current permission step index
    val currentIndex = remember { mutableIntStateOf(0) }
    // Used to track retry count for the current permission
    val retryCount = remember { mutableIntStateOf(0) }
    // Track if all permissions are completed (for skipping)
    val allPermissionsGranted = remember { mutableStateOf(false) }
    // isChecking is true while we are checking permissions and skipping already-granted ones
    val isChecking = remember { mutableStateOf(true) }

    // Read skip flags from preferences
    viewModel.readPrefs()
    // This call and the read above run on every recomposition, not once. Each time the index or
    // counter changes, the index is first moved past granted steps before the step to show is
    // chosen.
    isChecking.value = true
    // Example: with items [POST_NOTIFICATIONS, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE] and
    // both of the first two granted, the index goes 0 to 1 to 2 and stops at the storage item,
    // because the helper has no branch for storage.
    checkAndSkipPermissions(permissionList, viewModel, context, currentIndex, retryCount, isChecking)

    // Re-check on resume so a grant made in the settings screen updates state and recomposes.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the observer is re-registered only if that owner changes.
    // Adding it while the activity is already resumed delivers ON_RESUME at once, so the check
    // also runs when the effect starts.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                checkAndSkipPermissions(permissionList, viewModel, context, currentIndex, retryCount, isChecking)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose keeps it from holding this composition's state objects
        // after the screen leaves composition.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Check if we've passed the end of the permission list
    if (currentIndex.intValue >= permissionList.size) {
        allPermissionsGranted.value = true
        isChecking.value = false
    }

    if (allPermissionsGranted.value) {
        // All set - go to the wheel screen
        Timber.d("PermissionActivity - permissions OK")
        // Keyed on Unit, so the navigation and finish run once, even though the completed state is
        // read again on later recompositions.
        LaunchedEffect(Unit) {
            if (MyConst.DEBUG_GOTO_WHEEL_ACTIVITY) {
                context.startActivity(Intent(context, WheelActivity::class.java))
            } else {
                context.startActivity(Intent(context, WheelActivity::class.java))
            }
            (context as? Activity)?.finish()
        }
        // Returning here keeps the list lookup below from indexing one past the end.
        return
    }

    // Show the permission screen for the current item in the list
    val currentPermissionItem =
        permissionList[currentIndex.intValue]

    // The list mixes manifest permission names with Settings action strings as step identifiers. A
    // value matching no branch renders nothing for that step.
    when (currentPermissionItem.permission) {

        Manifest.permission.POST_NOTIFICATIONS -> {
            NotificationsPermissionScreen(
                viewModel = viewModel,
                rationaleRes = currentPermissionItem.rationaleRes,
                retryCount = retryCount.intValue,
                onPermissionResult = { granted ->
                    if (granted) {
                        // Moving the index makes the next recomposition run
                        // checkAndSkipPermissions from the new position. That may skip several
                        // already granted steps at once.
                        currentIndex.intValue += 1
                        retryCount.intValue = 0 // Reset on success
                    } else {
                        // Two denials bring the counter to 2, after which PermissionScreenContent
                        // shows the settings prompt instead of the rationale for this step.
                        retryCount.intValue += 1
                    }
                }
            )
        }

        Manifest.permission.ACCESS_FINE_LOCATION -> {
            LocationPermissionScreen(
                viewModel = viewModel,
                rationaleRes = currentPermissionItem.rationaleRes,
                retryCount = retryCount.intValue,
                onPermissionResult = { granted ->
                    if (granted) {
                        currentIndex.intValue += 1
                        retryCount.intValue = 0 // Reset on success
                    } else {
                        retryCount.intValue += 1
                    }
                }
            )
        }

        Manifest.permission.ACCESS_BACKGROUND_LOCATION -> {
            BackgroundLocationPermissionScreen(
                viewModel = viewModel,
                rationaleRes = currentPermissionItem.rationaleRes,
                retryCount = retryCount.intValue,
                onPermissionResult = { granted ->
                    if (granted) {
                        currentIndex.intValue += 1
                        retryCount.intValue = 0 // Reset on success
                    } else {
                        retryCount.intValue += 1
                    }
                }
            )
        }

        Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
            StoragePermissionScreen(
                viewModel = viewModel,
                rationaleRes = currentPermissionItem.rationaleRes,
                retryCount = retryCount.intValue,
                isWrite = true,
                onPermissionResult = { granted ->
                    if (granted) {
                        currentIndex.intValue += 1
                        retryCount.intValue = 0 // Reset on success
                    } else {
                        retryCount.intValue += 1
                    }
                }
            )
        }

        Manifest.permission.READ_EXTERNAL_STORAGE -> {
            StoragePermissionScreen(
                viewModel = viewModel,
                rationaleRes = currentPermissionItem.rationaleRes,
                retryCount = retryCount.intValue,
                isWrite = false,
                onPermissionResult = { granted ->
                    if (granted) {
                        currentIndex.intValue += 1
                        retryCount.intValue = 0 // Reset on success
                    } else {
                        retryCount.intValue += 1
                    }
                }
            )
        }

        Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS -> {
            BatteryOptimizationPermissionScreen(
                viewModel = viewModel,
                rationaleRes = currentPermissionItem.rationaleRes,
                retryCount = retryCount.intValue,
                onPermissionResult = { granted ->
                    if (granted) {
                        currentIndex.intValue += 1
                        retryCount.intValue = 0 // Reset on success
                    } else {
                        retryCount.intValue += 1
                    }
                }
            )
        }

        Settings.ACTION_MANAGE_OVERLAY_PERMISSION -> {
            OverlayPermissionScreen(
                viewModel = viewModel,
                rationaleRes = currentPermissionItem.rationaleRes,
                retryCount = retryCount.intValue,
                onPermissionResult = { granted ->
                    if (granted) {
                        currentIndex.intValue += 1
                        retryCount.intValue = 0 // Reset on success
                    } else {
                        retryCount.intValue += 1
                    }
                }
            )
        }
    }
}

/**
 * Helper function to check if permissions are granted and skip to the next one if they are.
 */
private fun checkAndSkipPermissions(
    permissionList: List<PermissionItem>,
    viewModel: PermissionViewModel,
    context: Context,
    currentIndex: MutableIntState,
    retryCount: MutableIntState,
    isChecking: MutableState<Boolean>
) {
    // The loop walks forward from the current index and stops at the first step that still needs
    // the user, or at the end of the list.
    var shouldContinue = true

    while (currentIndex.intValue < permissionList.size && shouldContinue) {
        val item = permissionList[currentIndex.intValue]
        // The index is already the next one to examine, so this log shows how far the skip has
        // progressed on each pass.
        Timber.d("checkAndSkipPermissions - currentPermissionIndex=${currentIndex.intValue} size=${permissionList.size}")

        when (item.permission) {
            Manifest.permission.POST_NOTIFICATIONS -> {
                // The stored skip flag passes this step even when notifications are still denied.
                if (AppState.look.skipNotification || viewModel.hasPostNotificationsPermission(context)) {
                    Timber.d("Skipping POST_NOTIFICATIONS - not required or already granted")
                    currentIndex.intValue += 1
                    // The counter is reset on every skip, so denials of an earlier step never
                    // carry over to the next one.
                    retryCount.intValue = 0
                } else {
                    shouldContinue = false
                }
            }

            Manifest.permission.ACCESS_FINE_LOCATION -> {
                if (viewModel.hasFineLocationPermission(context)) {
                    Timber.d("Skipping ACCESS_FINE_LOCATION - already granted")
                    currentIndex.intValue += 1
                    retryCount.intValue = 0
                } else {
                    shouldContinue = false
                }
            }

            // A denied result here stops the loop. The BackgroundLocationPermissionScreen still
            // reports true by itself when the API level is below 29 or fine location is missing.
            Manifest.permission.ACCESS_BACKGROUND_LOCATION -> {
                if (viewModel.hasBackgroundLocationPermission(context)) {
                    Timber.d("Skipping ACCESS_BACKGROUND_LOCATION - not required or already granted")
                    currentIndex.intValue += 1
                    retryCount.intValue = 0
                } else {
                    shouldContinue = false
                }
            }

            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS -> {
                // A false result stops here and shows the battery step, which asks again through
                // the system dialog.
                if (viewModel.isIgnoringBatteryOptimizations(context)) {
                    Timber.d("Skipping battery optimization - not required or already granted")
                    currentIndex.intValue += 1
                    retryCount.intValue = 0
                } else {
                    shouldContinue = false
                }
            }

            Settings.ACTION_MANAGE_OVERLAY_PERMISSION -> {
                Timber.d("check OVERLAY_PERMISSION skip=${AppState.look.skipOverlay}")
                // Either the skip flag set by the overlay Skip button path or a real grant moves
                // past this step.
                if (AppState.look.skipOverlay || viewModel.hasOverlayPermission(context)) {
                    Timber.d("Skipping overlay permission - not required or already granted")
                    currentIndex.intValue += 1
                    retryCount.intValue = 0
                } else {
                    shouldContinue = false
                }
            }

            else -> {
                shouldContinue = false
            }
        }
    }
    // Only set isChecking to false when we've either finished processing or found a permission to request
    isChecking.value = false
}


/**
 * The annotation and the runtime check together restrict the request to API 33 and above. Below
 * that this call does nothing. The outcome arrives in the activity's onRequestPermissionsResult
 * under requestCode, not through the launchers used by the wizard.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun requestPostNotificationsPermission(activity: Activity, requestCode: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            requestCode
        )
    }
}

/**
 * This composable handles requesting ACCESS_FINE_LOCATION.
 */
@Composable
fun LocationPermissionScreen(
    viewModel: PermissionViewModel,
    @StringRes rationaleRes: Int,
    retryCount: Int,
    onPermissionResult: (Boolean) -> Unit
) {

    // Needed for opening the app settings page when the user picks that path.
    val context = LocalContext.current

    // Launcher for the permission request
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = onPermissionResult
    )

    // The localized permission name becomes the screen title.
    val permissionName = stringResource(R.string.permission_fine_location)

    // Memoize the request permission callback
    val onContinueClick = remember(context, retryCount, requestPermissionLauncher) {
        {
            // The lambda is rebuilt whenever retryCount changes. From the third attempt onward it
            // sends the user to app settings instead of the system dialog, since the system may
            // deny repeated requests without showing a dialog.
            if (retryCount >= 2) {
                openAppSettings(context)
            } else {
                // The result flows straight into onPermissionResult, where PermissionScreen either
                // advances or counts a denial.
                requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

    // Memoize the open settings callback
    val onSettingsClick = remember(context) {
        { openAppSettings(context) }
    }

    PermissionScreenContent(
        viewModel = viewModel,
        title = permissionName,
        rationaleRes = rationaleRes,
        retryCount = retryCount,
        onContinueClick = onContinueClick,
        onSettingsClick = onSettingsClick,
        onSkipClick = null
    )
}

/**
 * This composable handles requesting ACCESS_BACKGROUND_LOCATION for Android 10+.
 * It requires that fine location is already granted first.
 */
@Composable
fun BackgroundLocationPermissionScreen(
    viewModel: PermissionViewModel,
    @StringRes rationaleRes: Int,
    retryCount: Int,
    onPermissionResult: (Boolean) -> Unit
) {

    val context = LocalContext.current

    // Launcher for the permission request
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = onPermissionResult
    )

    // Only proceed if Android 10+ AND the fine location permission is granted
    // Background location permission was introduced in Android 10 (API 29)
    val canRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
        // Ensure we only request background location if fine location is already granted
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    // If we can't request, skip immediately
    LaunchedEffect(Unit) {
        // Reporting true on a device or state where this step cannot be asked makes
        // PermissionScreen advance past it. The effect is keyed on Unit, so it fires once per
        // entry into this step.
        if (!canRequest) {
            Timber.d("Skipping background location permission - not available or fine location not granted")
            onPermissionResult(true)
        }
    }

    if (!canRequest) {
        // Nothing is drawn for an unrequestable step; the effect above has already moved the flow
        // on.
        return
    }

    val permissionName = stringResource(R.string.permission_background_location)

    // Memoize the request permission callback
    val onContinueClick = remember(context, retryCount, requestPermissionLauncher) {
        {
            // The rule is the same as for fine location: two denials switch the button to the app
            // settings page.
            if (retryCount >= 2) {
                openAppSettings(context)
            } else {
                requestPermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }
    }

    // Memoize the open settings callback
    val onSettingsClick = remember(context) {
        { openAppSettings(context) }
    }

    PermissionScreenContent(
        viewModel = viewModel,
        title = permissionName,
        rationaleRes = rationaleRes,
        retryCount = retryCount,
        onContinueClick = onContinueClick,
        onSettingsClick = onSettingsClick,
        onSkipClick = null
    )
}

/**
 * This composable handles battery optimization permission request.
 */
@Composable
fun BatteryOptimizationPermissionScreen(
    viewModel: PermissionViewModel,
    @StringRes rationaleRes: Int,
    retryCount: Int,
    onPermissionResult: (Boolean) -> Unit
) {

    val context = LocalContext.current

    // Launcher for battery optimization exemption intent
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {
            // Check permission status after returning from settings
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val isGranted = powerManager.isIgnoringBatteryOptimizations(context.packageName)
            onPermissionResult(isGranted)
        }
    )

    val permissionName = stringResource(R.string.permission_battery)

    // Memoize the request permission callback
    val onContinueClick = remember(retryCount, context, requestPermissionLauncher, onPermissionResult) {
        {
            if (retryCount >= 2) {
                openAppSettings(context)
            } else {
                // Use Intent to open battery optimization settings
                val intent = android.content.Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                    // The package URI makes the system dialog ask about this app specifically.
                    data = Uri.parse("package:${context.packageName}")
                }
                requestPermissionLauncher.launch(intent)
            }
        }
    }

    // Memoize the open settings callback
    val onSettingsClick = remember(context) {
        { openAppSettings(context) }
    }

    PermissionScreenContent(
        viewModel = viewModel,
        title = permissionName,
        rationaleRes = rationaleRes,
        retryCount = retryCount,
        onContinueClick = onContinueClick,
        onSettingsClick = onSettingsClick,
        onSkipClick = null
    )
}

/**
 * This composable handles requesting SYSTEM_ALERT_WINDOW (overlay) permission.
 */
@Composable
fun OverlayPermissionScreen(
    viewModel: PermissionViewModel,
    @StringRes rationaleRes: Int,
    retryCount: Int,
    onPermissionResult: (Boolean) -> Unit
) {

    val context = LocalContext.current

    // Launcher for the overlay permission request
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {
            val isGranted = OverlayPermissionHelper.hasOverlayPermission(context)
            onPermissionResult(isGranted)
        }
    )

    // Check if permission is already granted
    LaunchedEffect(Unit) {
        // Entering this step with the overlay already allowed advances at once. This covers a
        // grant that the skip helper did not see before the screen appeared.
        if (OverlayPermissionHelper.hasOverlayPermission(context)) {
            onPermissionResult(true)
        }
    }

    val permissionName = stringResource(R.string.permission_overlay)

    // Memoize the request permission callback
    val onContinueClick = remember(context, requestPermissionLauncher, onPermissionResult) {
        {
            // Use Intent to open overlay permission settings
            val intent = OverlayPermissionHelper.createOverlayPermissionIntent(context)
            // If the helper cannot build an intent, the attempt counts as a denial. After two such
            // attempts the content switches to the settings button.
            if (intent != null) {
                requestPermissionLauncher.launch(intent)
            } else {
                Timber.w("Could not create overlay permission intent")
                onPermissionResult(false)
            }
        }
    }

    // Memoize the open settings callback
    val onSettingsClick = remember(context) {
        {
            // Try to open overlay settings first, fallback to app settings
            if (!OverlayPermissionHelper.openOverlaySettings(context)) {
                // Each opener reports whether it succeeded. The chain falls back from the helper's
                // overlay page, to the system overlay page, and finally to the app settings page.
                if (!OverlayPermissionHelper.openSystemOverlaySettings(context)) {
                    OverlayPermissionHelper.openAppSettings(context)
                }
            }
        }
    }
    // Memoize the Skip callback
    val onSkipClick = remember(viewModel, onPermissionResult) {
        {
            // Skip only the overlay step
            viewModel.skipOverlayPermissions(true)
            // Reporting true after setting the flag advances the wizard. On later passes
            // checkAndSkipPermissions reads AppState.look.skipOverlay for this step.
            onPermissionResult(true)
        }
    }

    PermissionScreenContent(
        viewModel = viewModel,
        title = permissionName,
        rationaleRes = rationaleRes,
        retryCount = retryCount,
        onContinueClick = onContinueClick,
        onSettingsClick = onSettingsClick,
        onSkipClick = onSkipClick
    )
}

/**
 * Generic composable for reading/writing storage permissions
 */
@Composable
fun StoragePermissionScreen(
    viewModel: PermissionViewModel,
    @StringRes rationaleRes: Int,
    retryCount: Int,
    isWrite: Boolean,
    onPermissionResult: (Boolean) -> Unit
) {

    val context = LocalContext.current
    // On Android 13+, no need for storage permission
    LaunchedEffect(Unit) {
        // On API 33 and above the step counts as granted without asking, and the early return
        // below draws nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onPermissionResult(true)
        }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return

    // This holds the manifest permission string passed to the launcher, not a display text; the
    // title comes from label below.
    val permissionName = if (isWrite) {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }

    // Launcher for the permission request
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = onPermissionResult
    )

    val label = if (isWrite) {
        stringResource(R.string.permission_write_storage)
    } else {
        stringResource(R.string.permission_read_storage)
    }


    // Memoize the request permission callback
    val onContinueClick = remember(context, retryCount, requestPermissionLauncher, permissionName) {
        {
            if (retryCount >= 2) {
                openAppSettings(context)
            } else {
                requestPermissionLauncher.launch(permissionName)
            }
        }
    }

    // Memoize the open settings callback
    val onSettingsClick = remember(context) {
        { openAppSettings(context) }
    }

    PermissionScreenContent(
        viewModel = viewModel,
        title = label,
        rationaleRes = rationaleRes,
        retryCount = retryCount,
        onContinueClick = onContinueClick,
        onSettingsClick = onSettingsClick,
        onSkipClick = null
    )
}

/**
 * Generic composable for handling POST_NOTIFICATIONS permission
 */
@Composable
fun NotificationsPermissionScreen(
    viewModel: PermissionViewModel,
    @StringRes rationaleRes: Int,
    retryCount: Int,
    onPermissionResult: (Boolean) -> Unit
) {

    val context = LocalContext.current

    // Launcher for the notifications permission request
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = onPermissionResult
    )

    // Only proceed if Android 13+
    val canRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    // If we can't request, skip immediately
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so this automatic pass fires once per entry into the step.
        if (!canRequest) {
            onPermissionResult(true)
        }
    }

    if (!canRequest) {
        return
    }

    val permissionName = stringResource(R.string.permission_notification)

    // Memoize the request permission callback
    val onContinueClick = remember(retryCount, context, requestPermissionLauncher) {
        {
            if (retryCount >= 2) {
                openAppSettings(context)
            } else {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    // Memoize the open settings callback
    val onSettingsClick = remember(context) {
        { openAppSettings(context) }
    }

    // Memoize the Skip callback
    val onSkipClick = remember(viewModel, onPermissionResult) {
        {
            // Skip only NOTIFICATION step - set flag and continue
            viewModel.skipNotificationPermissions(true)
            onPermissionResult(true)
        }
    }

    PermissionScreenContent(
        viewModel = viewModel,
        title = permissionName,
        rationaleRes = rationaleRes,
        retryCount = retryCount,
        onContinueClick = onContinueClick,
        onSettingsClick = onSettingsClick,
        onSkipClick = onSkipClick
    )
}

/**
 * Helper function to open app settings
 */
private fun openAppSettings(context: Context) {
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also {
        it.data = Uri.parse("package:${context.packageName}")
        // NEW_TASK allows the start from any Context, not only an Activity. Without it a
        // non-Activity context would make startActivity throw.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(it)
    }
}

/**
 * Composable for showing the content of a permission screen
 */
@Composable
fun PermissionScreenContent(
    viewModel: PermissionViewModel,
    title: String,
    rationaleRes: Int,
    retryCount: Int,
    onContinueClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onSkipClick: (() -> Unit)?
) {

    // Scrolling keeps the buttons reachable when the rationale text is longer than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Display name of the permission step
        Text(
            text = title,
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(bottom = 32.dp)
        )

        // If retryCount>=2 => show the "Go to Settings" message, else show the rationale
        if (retryCount >= 2) {
            // The error container colours mark the state reached after two denials.
            Card(
                modifier = Modifier.padding(bottom = 24.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.errorContainer
                ),
            ) {
                Text(
                    text = stringResource(R.string.permission_go_to_settings),
                    modifier = Modifier.padding(16.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        } else {
            Card(
                modifier = Modifier.padding(bottom = 24.dp)
            ) {
                // rationaleRes must be a valid string resource id, since it is resolved here on
                // every draw of the rationale state.
                Text(
                    text = stringResource(rationaleRes),
                    modifier = Modifier.padding(16.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }

        if (retryCount >= 2) {
            // Show the settings button if retryCount>=2
            Button(
                onClick = onSettingsClick,
                modifier = Modifier.padding(vertical = 8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error
                )
            ) {
                // In this state Continue and Skip are both hidden, so the settings button is the
                // only way forward from the screen.
                Text(stringResource(R.string.permission_settings))
            }
        } else {
            // Continue button
            Button(
                onClick = onContinueClick,
                modifier = Modifier.padding(vertical = 8.dp)
            ) {
                // What Continue does depends on the step: it may launch a permission dialog, a
                // settings intent, or the overlay intent.
                Text(stringResource(R.string.permission_continue))
            }

            // Render Skip button if we have a skip callback.
            if (onSkipClick != null) {
                // Only the notification and overlay steps pass a Skip callback, so only those two
                // steps show this button.
                Button(
                    onClick = onSkipClick,
                    modifier = Modifier.padding(vertical = 8.dp)
                ) {
                    Text(stringResource(R.string.permission_skip))
                }
            }
        }
    }
}

/**
 * Optional final screen after all permissions are processed
 */
@Composable
fun CompletionScreen() {

    // Shows a single success message card with no buttons and no navigation.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Card(
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer
            )
        ) {
            Text(
                text = stringResource(R.string.permission_all_granted),
                modifier = Modifier.padding(16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}
