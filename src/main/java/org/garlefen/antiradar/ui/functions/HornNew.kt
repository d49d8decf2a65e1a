/*
 * Draws a circular button that flips the view model's sound flag on each tap and plays a
 * shrink-and-restore pulse. The icon inside follows the soundOn flow collected from the view
 * model, so the toggle and the icon stay in step.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun HornNew(viewModel: MainViewModel, modifier: Modifier) {

    // The circle's diameter is the full screen height, e.g. 800dp on an 800dp-tall screen.
    val screenHeight =
        LocalConfiguration.current.screenHeightDp.dp

    val scope = rememberCoroutineScope()

    // remember keeps one Animatable across recompositions, so a running pulse is not reset; 1f
    // means full size.
    var hornScale = remember { Animatable(1f) }

    // Each new soundOn value recomposes this function and swaps the icon below.
    val soundOn by viewModel.soundOn.collectAsState()


    Box(
        modifier = modifier
            .scale(scale = hornScale.value)
            .size(screenHeight)
            .background(
                MaterialTheme.colorScheme.tertiary,
                CircleShape
            )
            .border(3.dp, Color.Black, CircleShape)
            .clickable {
                // The flag flips at once; the pulse runs afterwards in its own coroutine.
                viewModel.toggleSoundOn()
                // Short press animation: shrink, restore, then pause
                scope.launch {
                    // A new animateTo on this Animatable cancels one already running, so rapid
                    // taps restart the pulse from the current scale.
                    hornScale.animateTo(
                        0.8f, tween(
                            durationMillis = 500,
                            easing = FastOutSlowInEasing
                        )
                    )

                    hornScale.animateTo(
                        1f, tween(
                            durationMillis = 500,
                            easing = FastOutSlowInEasing
                        )
                    )
                    // The coroutine ends two seconds after the tap (500 + 500 + 1000 ms), and this
                    // pause does not block further taps.
                    delay(1000L)
                }
                      },
    contentAlignment = Alignment.Center
    ) {
        // The icon area is 60% of the circle in each direction, e.g. 480dp of 800dp, and sits
        // centred in it.
        Box(Modifier.fillMaxSize(0.6f), contentAlignment = Alignment.TopStart) {
            // The off drawable shows while soundOn is true, the up drawable otherwise.
            Icon(
                painter = painterResource(
                    id =
                    if (soundOn)
                        R.drawable.baseline_volume_off_24
                    else
                        R.drawable.baseline_volume_up_24
                ),
                contentDescription = "contentDescription",
                modifier = Modifier
                    .fillMaxSize(), tint = Color.White
            )

        }


    }
}
