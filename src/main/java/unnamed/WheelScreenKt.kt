/*
 * Collects the view model's camera, popup, service, video, light and premium streams as Compose
 * state. It starts the view model with the route once. It then fills a gray box inside the safe
 * drawing insets, and WheelScreenLayout supplies the box's content.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun WheelScreen(
    context: Context,
    route: String?,
    viewModel: MainViewModel
) {
    val camState = viewModel.camState.collectAsState()
    val popupState = viewModel.popupState.collectAsState()
    val service = viewModel.serviceState.collectAsState()

    val videoState = viewModel.videoState.collectAsState()
    val flashlight = viewModel.light.collectAsState()
    val screenHeight = LocalConfiguration.current.screenHeightDp

    // Despite its name, this converts the screen height from dp to sp through the current density,
    // not to pixels.
    val screenHeightPx = with(LocalDensity.current) { screenHeight.dp.toSp() }

    val prem = viewModel.premiumState.collectAsState()

    // An enabled handler with an empty body swallows the system back press on this screen.
    BackHandler(true) {

    }

    // Keyed on Unit, so myInit runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.myInit(route)
    }

    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .background(Color.Gray)
    )
    {
        WheelScreenLayout(viewModel, screenHeightPx, context, camState, popupState, service, videoState, flashlight)(this)
    }
}
