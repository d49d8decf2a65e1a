/*
 * Builds the main driving screen: an activity that keeps the display on and hosts a Compose tree
 * driven by the flows of MainViewModel. WheelScreen collects camera, popup, service, video and
 * light-mode state and lays out a windshield area plus either a button panel (portrait) or an info
 * panel above a button panel (landscape), with a full-screen popup and a progress overlay stacked
 * on top. All text sizes derive from the screen height, and the light mode picks day, twilight or
 * night colours for each panel. MyVideo wraps an ExoPlayer in a TextureView whose box follows the
 * video's aspect ratio.
 */
package org.garlefen.antiradar.ui.activities

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.garlefen.antiradar.utils.ScreenUtils
import android.content.res.Configuration
import android.view.TextureView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import unnamed.AppState
import unnamed.PlayerCoroutine
import unnamed.ServiceState2
import org.garlefen.antiradar.ui.functions.CircularProgressWithText
import org.garlefen.antiradar.ui.functions.MyText
import org.garlefen.antiradar.ui.functions.Pedals
import org.garlefen.antiradar.ui.functions.PopupScreen
import org.garlefen.antiradar.ui.functions.SteeringWheel
import org.garlefen.antiradar.ui.functions.Windshield
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * The main screen, opened at the end of the permission wizard and by CrashHandler with the
 * report in the "crash" extra, which the start-up work sends.
 */
@AndroidEntryPoint(ComponentActivity::class)
class WheelActivity : Hilt_WheelActivity() {

    /**
     * Hilt sets this field while super.onCreate runs, so it must not be read before that call.
     */
    @Inject
    lateinit var screenUtils: ScreenUtils

    /**
     * The viewModels() delegate creates the view model lazily on first access and keeps the same
     * instance across configuration changes such as rotation.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenUtils.keepScreenOn(this)
        // Null when the intent carries no "crash" extra, which is the normal launch case.
        val crash = intent.getStringExtra("crash")
        setContent {
            unnamed.WheelScreen(this, crash, viewModel)
        }
    }
}

@Composable
fun WheelScreen(context: Context, viewModel: MainViewModel) {
    // Each collectAsState read subscribes this composable, so a new value on any of these flows
    // triggers recomposition of the screen.
    val camState by viewModel.camState.collectAsState()
    val popupState by viewModel.popupState.collectAsState()
    val serviceState by viewModel.serviceState.collectAsState()
    val videoState by viewModel.videoState.collectAsState()
    val light by viewModel.light.collectAsState()
    val screenConfig = LocalConfiguration.current
    // Only ORIENTATION_PORTRAIT selects the column layout; landscape and undefined orientations
    // both fall through to the row layout.
    val isPortrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    val localDensity = LocalDensity.current
    // Converts the screen height from dp to sp, which divides by the font scale: an 800 dp tall
    // screen gives 800 sp at scale 1.0 but 640 sp at scale 1.25. The windows scale their text from
    // this value.
    val windowInfoTextSize = with(localDensity) {(screenConfig.screenHeightDp.dp.toSp())}
    // An enabled handler with an empty body consumes every back press, so the system never
    // finishes the activity from the back button.
    BackHandler(enabled = true) {
        } // Block Back

    // Keyed on Unit, so initUser runs once each time WheelScreen enters composition, not on
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.initUser()
    }

    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.Gray)) {
        if (isPortrait) {
            // Height splits by weights 8 : 0.2 : 5; the text sizes 8/13 and 5/13 follow the two
            // main weights, e.g. 800 sp gives about 492 sp for the windshield and 308 sp for the
            // buttons.
            Column( modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(8.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally){
                // Windshield
                Windshield(modifier = Modifier
                    .weight(8f)
                    .fillMaxWidth()
                    .fillMaxHeight(), camState = camState, popupState = popupState, serviceState = serviceState, videoState, textSize = windowInfoTextSize*8f/13f, mode = light)
                Spacer(modifier = Modifier.weight(0.2f))
                // Buttons
                ButtonsWindow(context, modifier = Modifier
                    .weight(5f)
                    .fillMaxWidth()
                    .fillMaxHeight(), viewModel = viewModel, textSize = windowInfoTextSize*5f/13f, serviceState = serviceState, mode = light)
            }
        } else { // LANDSCAPE
            // The windshield and the right-hand column each take weight 1, so each receives half
            // of the width left after the padding and spacer.
            Row( modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                // Windshield - 50% of width
                val windShieldModifier = Modifier.weight(1f).fillMaxHeight()
                // In landscape the windshield gets the full height-derived text size, while both
                // right-hand panels get half of it.
                Windshield(modifier = windShieldModifier, camState = camState, popupState = popupState, serviceState = serviceState, videoState, textSize = windowInfoTextSize, mode = light)
                Spacer( modifier = Modifier.padding(horizontal = 4.dp))

                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Info Window
                    InfoWindow(
                        modifier = Modifier.weight(1f),
                        textSize = windowInfoTextSize / 2f,
                        mode = light
                    )
                    // Buttons Window
                    ButtonsWindow(
                        context =context, modifier = Modifier.weight(1f),
                        viewModel = viewModel, textSize = windowInfoTextSize / 2f,
                        serviceState = serviceState, mode = light
                    )
                }
            }
        }


        // A non-empty type is the only condition for showing the popup; being declared after the
        // layout in the Box, it draws over the windshield and buttons.
        if (popupState.type.isNotEmpty()) {
            val popupType = popupState.type
            val popupMsg = popupState.message
            val popupLink = popupState.colorId
            // Full-screen popup window
            PopupScreen(
                modifier = Modifier.fillMaxSize(),
                viewModel = viewModel,
                isPortrait = isPortrait,
                screenHeightSp = windowInfoTextSize,
                type = popupType,
                message = popupMsg,
                color = popupLink,
                onDismiss = {
                    viewModel.hidePopupScreen()
                })
        }

        // Progress Bar
        if (serviceState.progressMsg.isNotEmpty()) {
            // Declared last in the Box, so the spinner draws above both the layout and any open
            // popup while progressMsg is non-empty.
            CircularProgressWithText(
                text = serviceState.progressMsg, strokeWidth = 5, color = colorResource(id = R.color.progress) )
        }
    }
}
@Composable
fun MyVideo(
    modifier: Modifier = Modifier,
    shouldPlay : Boolean = false
) {
    val context = LocalContext.current
    // remember keeps one player for the life of this composable, so recompositions reuse it and
    // the release in onDispose below frees that same instance.
    val exoPlayer = remember { ExoPlayer.Builder(context).build() }
    // Starts square and is replaced once the player reports a video size.
    var aspectRatio by remember { mutableStateOf(1f) }
    val voice = AppState.index
    // This reruns only when the voice index read at composition changes. It then replaces the
    // media item: the voice's clip from the assets, or for the "my" voice the recorded one.
    LaunchedEffect(voice) {
        // Setting a new item resets playback, so PLAY starts it again when shouldPlay is set. The
        // shouldPlay effect reruns only when shouldPlay itself changes.
        PlayerCoroutine(PlayerCoroutine.PLAY, exoPlayer, shouldPlay).run()
    }

    // Reruns only when shouldPlay changes, passing the new flag to the player with the STATE
    // command.
    LaunchedEffect(shouldPlay) {
        PlayerCoroutine(PlayerCoroutine.STATE, exoPlayer, shouldPlay).run()
    }
    // Keyed on Unit, so the player is released exactly once, when MyVideo leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            exoPlayer.release()
        }
    }
    // The listener is keyed on the player instance; it is removed in onDispose so the player no
    // longer calls back into this composable.
    DisposableEffect(exoPlayer) {
        val listener = object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                // Skips the zero height some players report before the first frame, avoiding a
                // division by zero; a 1920x1080 video yields about 1.78.
                if (videoSize.height != 0) {
                    aspectRatio = videoSize.width.toFloat() / videoSize.height.toFloat()
                }
            }
        }
        exoPlayer.addListener(listener)
        onDispose {
            exoPlayer.removeListener(listener)
        }
    }
    Box(
        modifier = modifier
            .aspectRatio(aspectRatio)
    ) {
        // The factory runs once per view, so the TextureView is attached to the player a single
        // time rather than on each recomposition.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx ->
                TextureView(ctx).apply {
                    exoPlayer.setVideoTextureView(this)
                }
            }
        )
    }
}
@Composable
fun ButtonsWindow(context: Context, modifier: Modifier, viewModel: MainViewModel, textSize: TextUnit, serviceState: ServiceState2, mode: Int){
    val camsDate by viewModel.camsDate.collectAsState()
    // Only MODE_DAY and MODE_TWI have dedicated backgrounds; any other mode value gets the night
    // colour.
    val col = if (mode == MyConst.MODE_DAY) R.color.bottom_bkg_day else (if (mode == MyConst.MODE_TWI) R.color.bottom_bkg_twi else R.color.bottom_bkg_night)
    val bottomModifier: Modifier = modifier
        .background(color = colorResource(id = col), shape = RoundedCornerShape(16.dp))
        .border(1.dp, Color.Gray, RoundedCornerShape(16.dp))
        .fillMaxHeight()
        .padding(12.dp)
    Column(
        modifier = bottomModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SteeringWheel(context = context, viewModel = viewModel, modifier = Modifier.weight(2f), serviceState = serviceState)
        Spacer(modifier = Modifier.weight(0.2f))
        // Steering wheel and pedals share weight 2 each with a 0.2 spacer, and the version text
        // below takes only its own height.
        Pedals(viewModel = viewModel, modifier = Modifier.weight(2f), textSize = textSize, serviceState = serviceState)
        // Base version
        val baseVersion: String = stringResource(R.string.base_radars, camsDate)
        // Twilight has no text colour of its own; every mode except MODE_DAY uses the night text
        // colour.
        val baseDayNight = if (mode == MyConst.MODE_DAY) R.color.text_day else R.color.text_night
        Text( modifier = Modifier.fillMaxWidth(), text = baseVersion, color = colorResource(id = baseDayNight),
            fontSize = MaterialTheme.typography.labelSmall.fontSize, textAlign = TextAlign.Center)
    }
}
@Composable
fun InfoWindow(modifier: Modifier, textSize: TextUnit, mode: Int) {
    val context = LocalContext.current
    // versionName can be null for a package, in which case "1.0" is shown; the package lookup runs
    // again on each recomposition.
    val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0"
    val m = modifier.fillMaxHeight()
    val col = if (mode == MyConst.MODE_DAY) R.color.info_bkg_day else (if (mode == MyConst.MODE_TWI) R.color.info_bkg_twi else R.color.info_bkg_night)
    // background and border come before padding, so the rounded fill and outline span the full
    // panel while the text sits 12 dp inside them.
    val infoModifier = m
        .background(color = colorResource(id = col), shape = RoundedCornerShape(16.dp))
        .border(1.dp, Color.Gray, RoundedCornerShape(16.dp))
        .padding(12.dp)
    val dayNight =
        if (mode == MyConst.MODE_DAY) R.color.text_day else R.color.text_night

    Column(
        modifier = infoModifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        MyText(
            stringResource(R.string.app_name),
            modifier = Modifier.fillMaxWidth(),
            scaleFactor = 0.08f,
            color = dayNight,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            fontSize = textSize
        )


        Spacer(modifier = Modifier.padding(10.dp))

        // SUBVERSION is appended straight onto the version name before formatting into the version
        // string resource.
        MyText(
            stringResource(R.string.version, versionName + MyConst.SUBVERSION),
            modifier = Modifier.fillMaxWidth(),
            scaleFactor = 0.06f,
            color = dayNight,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            fontSize = textSize
        )
    }
}
