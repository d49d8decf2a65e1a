/*
 * Shows the HUD as a full-screen dialog, with text flipped by a graphics-layer scale. ScreenHud
 * reads orientation, screen height and three HudViewModel flows. It passes these to
 * HudScreenContent inside a Dialog, and both back press and onExit go to the caller's onDismiss.
 * MyTextMirrored is the text helper that scales a base font size and flips the text.
 */
package unnamed

import android.content.res.Configuration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.garlefen.antiradar.viewmodel.HudViewModel

/**
 * Reads State.value once. Inside composition, that read subscribes the caller to later changes.
 */
fun unboxBoolean(flow: State<Boolean>): Boolean {
    val x = flow.value
    return x
}

/**
 * The color is a resource id that colorResource resolves. Its default is AppState.dayColor.
 */
@Composable
fun MyTextMirrored(
    modifier: Modifier = Modifier,
    text: String,
    fontScale: Float,
    lineHeightScale: Float = 1f,
    color: Int = AppState.dayColor,
    fontWeight: FontWeight = FontWeight.Normal,
    textAlign: TextAlign = TextAlign.Center,
    fontSize: TextUnit,
    reverse: Boolean = false
){
    // For example, a fontSize of 800.sp with fontScale 0.05 gives 40.sp. With the default
    // lineHeightScale of 1, the line height is also 40.sp.
    val fntSize = fontSize * fontScale
    Text(
        text = text,
        // flip horizontally, or vertically when reverse is set
        modifier = modifier
            .graphicsLayer(
                scaleX = if (reverse) 1f else -1f,
                scaleY = if (reverse) -1f else 1f
            ),
        color = colorResource(color),
        fontSize = fntSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        lineHeight = fntSize * lineHeightScale
    )
}

/**
 * The caller must clear its own shown-state in onDismiss, because this composable holds no
 * visibility flag.
 */
@Composable
fun ScreenHud(viewModel: HudViewModel, onDismiss: () -> Unit ) {

    val conf = LocalConfiguration.current
    // Square and undefined orientations both count as not portrait here.
    val portrait = conf.orientation == Configuration.ORIENTATION_PORTRAIT
    val servState = viewModel.serviceState.collectAsState()
    val cam = viewModel.camState.collectAsState()
    val dens = LocalDensity.current
    // The base font size equals the screen height in dp, turned into sp through the current
    // density and font scale. Callers are expected to shrink it with fontScale.
    val fontSize = with(dens) { conf.screenHeightDp.dp.toSp() }
    val hudMirror = viewModel.hudMirror.collectAsState()

    // Back press dismisses the dialog, but taps outside do not. The dialog ignores platform width
    // limits and system-window insets, so it can fill the screen.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // The State holders are passed rather than their values, so the reads, and the redraws
        // they trigger, happen inside HudScreenContent.
        HudScreenContent(
            portrait = portrait,
            viewModel = viewModel,
            onExit = onDismiss,
            mirrored = hudMirror,
            fontSize = fontSize,
            distanceState = cam,
            alertState = servState
        )
    }
}
