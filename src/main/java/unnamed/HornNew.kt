/*
 * Draws a round button that switches sound on or off through MainViewModel. The button reads
 * viewModel.soundOn as Compose state and picks its icon from that value. A tap calls
 * toggleSoundOn, and the view model's flow then drives the next redraw.
 */
package unnamed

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel
import androidx.compose.ui.unit.dp

/**
 * The caller's modifier goes only to the outer centering Box, so the circle stays 80 units wide
 * whatever size the caller sets.
 */
@Composable
fun HornNew(
    viewModel: MainViewModel,
    modifier: Modifier = Modifier
) {

    // Collecting the flow here makes the composable redraw each time soundOn emits a new value.
    val soundOn by viewModel.soundOn.collectAsState()

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Tapping anywhere in the 80-unit circle calls toggleSoundOn; the icon is not changed here
        // directly.
        Box(modifier = Modifier
            .size(80.dp)
            .background(MaterialTheme.colorScheme.tertiary, shape = CircleShape)
            .border(3.dp, Color(0xFF000000), shape = CircleShape)
            .clickable(
                onClick = { viewModel.toggleSoundOn() }
            ),
            contentAlignment = Alignment.Center,
        ) {
            // The icon area is 60% of the circle, which leaves a margin inside the 3-unit border.
            Box(
                modifier = Modifier
                    .fillMaxSize(0.6f),
                contentAlignment = Alignment.TopStart,
            ) {
                // A true soundOn shows the volume-off drawable, and a false one shows volume-up.
                Icon(
                    painter = painterResource( if (soundOn) R.drawable.baseline_volume_off_24
                    else R.drawable.baseline_volume_up_24),
                    contentDescription = "Toggle sound",
                    modifier = Modifier
                        .fillMaxSize(),
                    tint = Color.White
                )
            }
        }
    }
}
