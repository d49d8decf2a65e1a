/*
 * Draws a full-screen head-up display on black: buttons to exit and to toggle mirroring, a limit
 * image, a distance text and a speed text. The portrait flag picks one of two layouts, a stacked
 * column or three side-by-side columns, and both read the same states and AppState values. Reading
 * the State values during composition makes Compose recompose this screen whenever any of them
 * changes. The mirror button only calls viewModel.toggleHudMirror. The screen flips only if the
 * caller's mirrored State reflects that toggle.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Flip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.HudViewModel

/**
 * fontSize and the mirror flag are passed unchanged to every MyTextMirrored call. The portrait
 * flag only chooses the branch.
 */
@Composable
fun HudScreenContent(
    portrait: Boolean,
    viewModel: HudViewModel,
    onExit: () -> Unit,
    mirrored: State<Boolean>,
    fontSize: TextUnit,
    distanceState: State<CamState>,
    alertState: State<ServiceState2>,
) {
    // Both layouts sit inside this black, centered box, so any space they leave free stays black.
    Box(Modifier.fillMaxSize().background(Color.Black), Alignment.Center) {
        if (portrait) {
            // Portrait stacks buttons, image, distance and speed with weights 4, 5, 1 and 5, out
            // of 15. The unweighted spacer takes its fixed height first, and the weighted children
            // share the rest, so the image gets 5/15, a third.
            Column(
                Modifier.fillMaxHeight(1f),
                Arrangement.Top,
                Alignment.CenterHorizontally
            ) {
                Row(
                    Modifier.padding(16.dp).weight(4f).fillMaxWidth(),
                    Arrangement.Start,
                    Alignment.CenterVertically
                ) {
                    // remember(viewModel) keeps one handler across recompositions and builds a new
                    // one only when viewModel changes. The button turns the mirroring over.
                    IconButton(remember(viewModel) { { viewModel.toggleHudMirror() } }, Modifier.weight(1f).padding(32.dp).size(72.dp),
                        content = { HudIcon(Icons.Filled.Flip, "mirror") })
                    // In portrait the mirror button comes first and exit second. Landscape
                    // reverses this order.
                    IconButton(onExit, Modifier.weight(1f).padding(32.dp).size(72.dp),
                        content = { HudIcon(Icons.Filled.Close, "exit") })
                }
                Box(Modifier.padding(16.dp).weight(5f), Alignment.Center) {
                    // The bitmap is read once into a local, so the null check and the drawing use
                    // the same value. With no bitmap the box stays empty but still takes its
                    // weight.
                    val bitmap = AppState.bitmap
                    // With mirrored true the scale is (1, -1), upside down. With false it is (-1,
                    // 1), left-right reversed, so in portrait the image is never drawn unflipped.
                    if (bitmap != null) {
                        // The limit sign is flipped to follow the mirror setting
                        Image(bitmap.asImageBitmap(), "limit", Modifier.graphicsLayer(
                            scaleX = if (mirrored.value) 1f else -1f,
                            scaleY = if (mirrored.value) -1f else 1f
                        ), Alignment.Center, contentScale = ContentScale.Fit)
                    }
                }
                // Padding of 8dp on each side of an empty spacer leaves a fixed 16dp gap.
                Spacer(Modifier.padding(8.dp))
                Row(
                    Modifier.weight(1f).fillMaxWidth(),
                    Arrangement.Start,
                    Alignment.CenterVertically
                ) {
                    // For a distanceStr of "350" the text is "350", a space and the unit suffix.
                    // An empty distanceStr gives "", so a lone unit is never shown.
                    MyTextMirrored(
                        Modifier.weight(4f).fillMaxWidth(),
                        if (distanceState.value.distanceStr.isNotEmpty())
                            distanceState.value.distanceStr + " \u043c" else "",
                        0.06f, 1f, R.color.white, FontWeight.Bold,
                        TextAlign.Center, fontSize, mirrored.value
                    )
                }
                Box(Modifier.padding(16.dp).weight(5f).fillMaxWidth(), Alignment.Center) {
                    // The speed uses AppState.dayColor where the distance uses R.color.white. Both
                    // also take fontSize and the mirror flag.
                    MyTextMirrored(
                        Modifier.fillMaxWidth(),
                        alertState.value.speed,
                        0.23f, 1f, AppState.dayColor, FontWeight.Bold,
                        TextAlign.Center, fontSize, mirrored.value
                    )
                }
            }
        } else {
            // Landscape splits the width into columns weighted 0.6, 1 and 1. The buttons get
            // 0.6/2.6, about 23 percent, and the image column and the speed column each get about
            // 38 percent.
            Row(
                Modifier.fillMaxWidth(1f),
                Arrangement.Start,
                Alignment.Top
            ) {
                Column(
                    Modifier.weight(0.6f).fillMaxHeight(),
                    Arrangement.Top,
                    Alignment.CenterHorizontally
                ) {
                    // Here exit sits above mirror, the reverse of the portrait order.
                    IconButton(onExit, Modifier.weight(1f).padding(32.dp).size(72.dp),
                        content = { HudIcon(Icons.Filled.Close, "exit") })
                    IconButton(remember(viewModel) { { viewModel.toggleHudMirror() } }, Modifier.weight(1f).padding(32.dp).size(72.dp),
                        content = { HudIcon(Icons.Filled.Flip, "mirror") })
                }
                Box(Modifier.padding(16.dp).fillMaxHeight().weight(1f), Alignment.Center) {
                    // The image and the distance use only 60 percent of the box height. They share
                    // what is left after the 32dp spacer in a 5 to 1 ratio.
                    Column(Modifier.fillMaxHeight(0.6f), Arrangement.Top, Alignment.CenterHorizontally) {
                        Box(Modifier.fillMaxHeight().weight(5f), Alignment.Center) {
                            val bitmap = AppState.bitmap
                            // With mirrored true the scale is (-1, -1), a half turn. With false it
                            // is (-1, 1), a left-right flip.
                            if (bitmap != null) {
                                // Unlike portrait, the horizontal flip here is fixed at -1 and
                                // only the vertical flip follows the mirror setting.
                                Image(bitmap.asImageBitmap(), "limit", Modifier.graphicsLayer(
                                    scaleX = -1f,
                                    scaleY = if (mirrored.value) -1f else 1f
                                ), Alignment.Center, contentScale = ContentScale.Fit)
                            }
                        }
                        Spacer(Modifier.padding(16.dp))
                        Row(
                            Modifier.weight(1f).fillMaxWidth(),
                            Arrangement.Start,
                            Alignment.CenterVertically
                        ) {
                            // Landscape passes 0.09 here and 0.4 for the speed, against 0.06 and
                            // 0.23 in portrait.
                            MyTextMirrored(
                                Modifier.fillMaxWidth(),
                                if (distanceState.value.distanceStr.isNotEmpty())
                                    distanceState.value.distanceStr + " \u043c" else "",
                                0.09f, 1f, R.color.white, FontWeight.Bold,
                                TextAlign.Center, fontSize, mirrored.value
                            )
                        }
                    }
                }
                // The speed has the whole third column to itself, so it is not limited by the
                // image or the distance text.
                Box(Modifier.padding(16.dp).fillMaxHeight().weight(1f), Alignment.Center) {
                    MyTextMirrored(
                        Modifier.fillMaxWidth(),
                        alertState.value.speed,
                        0.4f, 1f, AppState.dayColor, FontWeight.Bold,
                        TextAlign.Center, fontSize, mirrored.value
                    )
                }
            }
        }
    }
}

/**
 * Icon of a HUD button: white on the black HUD, filling the button.
 */
@Composable
private fun HudIcon(icon: ImageVector, description: String) {
    // The explicit white tint replaces the content color that IconButton would otherwise supply.
    // fillMaxSize makes the icon as large as the 72dp button.
    Icon(icon, description, Modifier.fillMaxSize(), tint = Color.White)
}
