/*
 * Chooses and shows one permission screen for a single PermissionItem by comparing item.permission
 * against three manifest permission names and two Settings action strings. Each screen gets the
 * view model, the item's rationale resource, the current requestState count and a remembered
 * PermissionResultCallback that shares the permission list, onDone and both counters. When
 * restrictionText is not empty, a red MessageScreen backed by a RestrictionCallback over the same
 * shared state is added in the same Box.
 */
package unnamed

import android.Manifest
import android.provider.Settings
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * requestState and grantedState come from the caller and are passed to every callback built here,
 * so all screens share the same two counter objects.
 */
class PermissionDialogContent(
    val item: PermissionItem,
    val viewModel: MainViewModel,
    val permissions: kotlin.collections.List<PermissionItem>,
    val onDone: () -> Unit,
    val requestState: MutableIntState,
    val grantedState: MutableIntState,
    val restrictionText: kotlin.String,
) {
    @Composable
    operator fun invoke() {
        // Box stacks its children, so a restriction message is drawn over the permission screen
        // rather than below it.
        Box(modifier = Modifier.wrapContentHeight()) {
            // A value matching none of the five cases shows no permission screen, which leaves
            // only the possible restriction message.
            when (item.permission) {
                Manifest.permission.ACCESS_FINE_LOCATION -> {
                    // Keyed only on permissions and onDone, so the callback survives recomposition
                    // and is rebuilt only when one of those changes; a new state object passed
                    // with the same keys does not reach the cached callback. The last argument
                    // differs per branch: 0 here, 1 background, 4 notifications, 2 battery, 3
                    // overlay.
                    val location = remember(permissions, onDone) {
                        PermissionResultCallback(
                            permissions,
                            onDone,
                            grantedState,
                            requestState,
                            0
                        )
                    }
                    // Reading requestState.intValue during composition subscribes this scope, so
                    // the screen recomposes with the new count whenever that state changes.
                    LocationPermissionScreen(
                        model = viewModel,
                        rationaleTextId = item.rationaleRes,
                        denialCount = requestState.intValue,
                        onPermissionResult = location
                    )
                }

                Manifest.permission.ACCESS_BACKGROUND_LOCATION -> {
                    val background = remember(permissions, onDone) {
                        PermissionResultCallback(
                            permissions,
                            onDone,
                            grantedState,
                            requestState,
                            1
                        )
                    }
                    BackgroundLocationPermissionScreen(
                        model = viewModel,
                        rationaleTextId = item.rationaleRes,
                        denialCount = requestState.intValue,
                        onPermissionResult = background
                    )
                }

                Manifest.permission.POST_NOTIFICATIONS -> {
                    val notifications = remember(permissions, onDone) {
                        PermissionResultCallback(
                            permissions,
                            onDone,
                            grantedState,
                            requestState,
                            4
                        )
                    }
                    NotificationsPermissionScreen(
                        model = viewModel,
                        rationaleTextId = item.rationaleRes,
                        denialCount = requestState.intValue,
                        onPermissionResult = notifications
                    )
                }

                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS -> {
                    val battery = remember(permissions, onDone) {
                        PermissionResultCallback(
                            permissions,
                            onDone,
                            grantedState,
                            requestState,
                            2
                        )
                    }
                    // The battery and overlay screens take their callback through differently
                    // named parameters rather than onPermissionResult.
                    BatteryOptimizationPermissionScreen(
                        model = viewModel,
                        rationaleTextId = item.rationaleRes,
                        denialCount = requestState.intValue,
                        onBatteryPermissionResult = battery
                    )
                }

                Settings.ACTION_MANAGE_OVERLAY_PERMISSION -> {
                    val overlay = remember(permissions, onDone) {
                        PermissionResultCallback(
                            permissions,
                            onDone,
                            grantedState,
                            requestState,
                            3
                        )
                    }
                    OverlayPermissionScreen(
                        model = viewModel,
                        rationaleTextId = item.rationaleRes,
                        denialCount = requestState.intValue,
                        onOverlayPermissionResult = overlay
                    )
                }
            }
            // Only the emptiness of restrictionText is checked; its content is never shown,
            // because the message text comes from the string resource.
            if (restrictionText.isNotEmpty()) {
                val message = stringResource(id = R.string.settings_restriction)
                // Unlike the permission callbacks, this one also receives viewModel and is keyed
                // on it, so a new view model rebuilds it.
                val restriction = remember(viewModel, permissions, onDone) {
                    RestrictionCallback(
                        viewModel,
                        permissions,
                        onDone,
                        grantedState,
                        requestState,
                        1
                    )
                }
                MessageScreen(
                    message = message,
                    colorRes = R.color.text_red,
                    onExit = restriction
                )
            }
        }
    }
}
