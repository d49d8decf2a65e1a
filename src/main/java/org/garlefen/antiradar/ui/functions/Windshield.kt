/*
 * Draws a rounded, bordered panel whose background colour follows the day, twilight or night mode,
 * with weighted sections stacked from top to bottom: a licence badge, a video area beside a
 * bitmap, the distance, the speed and, optionally, two status lines. All content is read from the
 * passed state objects and MySettings, and nothing is written back. Each section's height is its
 * weight over the sum of the weights present. For example, the weights 2.5, 8, 0.1, 2 and 6 total
 * 18.6, so the speed row gets about 32% of the height, or about 29% when the two status rows add 1
 * each.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.VideoState
import org.garlefen.antiradar.ui.activities.MyVideo
import org.garlefen.antiradar.utils.MySettings
import unnamed.CamState
import unnamed.PopupState
import unnamed.ServiceState2

@Composable
fun Windshield(modifier: Modifier, camState: CamState, popupState: PopupState, serviceState: ServiceState2, videoState: VideoState, textSize: TextUnit, mode: Int) {
    // Remembered without keys, so the value is read from MySettings only at first composition, and
    // later changes to the setting do not show while this composable stays in composition.
    var showGpsInfo = remember { mutableStateOf(MySettings.look.showGpsInfo) }

    Column(
        modifier
            .fillMaxHeight()
            .background(
                colorResource(
                    when (mode) {
                        // Any mode other than MODE_DAY and MODE_TWI falls through to the night
                        // background.
                        MyConst.MODE_DAY -> R.color.wind_bkg_day
                        MyConst.MODE_TWI -> R.color.wind_bkg_twi
                        else -> R.color.wind_bkg_night
                    }
                ), RoundedCornerShape(16.dp)
            )
            .border(
                1.dp,
                Color.Gray,
                RoundedCornerShape(16.dp)
            )
            .padding(
                start = 8.dp,
                top = 8.dp,
                end = 8.dp,
                bottom = 4.dp
            )
    ) {
        // Equal-weight spacers on both sides confine the badge column to the middle third of the
        // width.
        Row(
            Modifier.fillMaxWidth().weight(2.5f),
        ) {
            Spacer(modifier = Modifier.weight(1f))//  -------------------------------- left
            Column(
                modifier = Modifier.weight(1f).fillMaxHeight().padding(horizontal = 6.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {                     //   ---------------  left
                Box(
                    Modifier.fillMaxWidth().fillMaxHeight().weight(1f).clip(RoundedCornerShape(16.dp))
                        .background(Color.LightGray)
                        .border(
                            2.dp,
                            Color.Gray,
                            RoundedCornerShape(16.dp)
                        ),
                    Alignment.TopStart,
                ) {
                    // An empty infoMirror shows nothing, and a value equal to LICENCE_PRO is shown
                    // as it is. Any other value is passed as the argument of the days string, so
                    // "12" is formatted into R.string.days.
                    val text = if (popupState.infoMirror.isEmpty()) "" else if (popupState.infoMirror == MyConst.LICENCE_PRO) MyConst.LICENCE_PRO else stringResource(R.string.days, popupState.infoMirror)
                    MyText(text, 0.04f, 0f, Modifier.align(Alignment.Center), R.color.text_pro, FontWeight.Bold, TextAlign.Center, textSize)
                }
            }                          //   ---------------  left
            Spacer(modifier = Modifier.weight(1f))//  -------------------------------- right
        }
        Row(
            Modifier.fillMaxWidth().weight(8f),
        ) {

            // This column and the row beside it both have weight 1, so video and bitmap each get
            // half the width.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {                     // ---------------   left
                // MyVideo is composed only while showVideo is true, but the column keeps its half
                // of the width either way, so the bitmap stays on the right.
                if (videoState.showVideo)
                    MyVideo(Modifier.align(Alignment.Start).padding(start = 0.dp), videoState.show)
            }
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.End
            ) {
                // ---------------   right
                if (MySettings.limitBitmap != null) {
                    // The bitmap is converted to an ImageBitmap on every recomposition of this
                    // block. ContentScale.Fit keeps its aspect ratio inside the half-width area.
                    val bm = MySettings.limitBitmap!!.asImageBitmap()
                    Image(bm, contentDescription = "complex", alignment = Alignment.Center, contentScale = ContentScale.Fit)
                }
            }
        }

        // A thin gap of weight 0.1 separates the image row from the distance row.
        Spacer(modifier = Modifier.weight(0.1f))

        // ----------------   distance   -------------------------------------------------------------------------------------
        Row(
            Modifier.weight(2f).fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically,
        ) {
            // Only two colours are chosen here, so twilight mode uses the night text colour,
            // unlike the background, which has a separate twilight case.
            val colorDistId = if (mode == MyConst.MODE_DAY) R.color.text_day else R.color.text_night
            // The suffix is appended after a space only when distanceStr is non-empty, so a
            // missing distance shows a blank row rather than a lone suffix.
            MyText("${if (camState.distanceStr.isEmpty()) "" else "${camState.distanceStr} \u043c"}",
                0.08f, 0f, Modifier.fillMaxWidth(), colorDistId, FontWeight.Bold, TextAlign.Center, textSize)
        }
        //----------   speed   ------------------------------------------------------------------------------------------------------------
        Row(
            Modifier.weight(6f).fillMaxWidth(),
            Arrangement.Start,
            Alignment.CenterVertically,
        ) {
            // The speed text's colour comes from MySettings.colorSpeed rather than from the mode,
            // so it does not change between day and night.
            MyText(serviceState.speed, 0.23f, 0f, Modifier.fillMaxWidth().weight(1f).align(Alignment.CenterVertically), MySettings.colorSpeed, FontWeight.Bold, TextAlign.Center, textSize)
        }
        //-----------------------------------------------------------------------------------------------------------------------------------
        if (showGpsInfo.value) {
            // These two rows exist only when showGpsInfo is true, and when they do, their weights
            // join the total and every other section becomes shorter.
            Row(Modifier.weight(1f).fillMaxWidth(),  Arrangement.Start, Alignment.CenterVertically,) {
                Text(
                    // infoGps is a status code; codes not listed give an empty text.
                    text = when (serviceState.infoGps) {
                        2 -> stringResource(R.string.gps_lost)
                        3 -> stringResource(R.string.gps_bad)
                        4 -> stringResource(R.string.gps_good)
                        5 -> stringResource(R.string.gps_ok)
                        6 -> stringResource(R.string.test_started)
                        7 -> stringResource(R.string.gps_starting)
                        8 -> stringResource(R.string.txt_stop)
                        else -> ""
                    },
                    Modifier.fillMaxWidth().weight(1f),
                    colorResource(if (mode == MyConst.MODE_DAY) R.color.text_day else R.color.text_night),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelLarge
                )
            }
            Row(Modifier.weight(1f).fillMaxWidth(),  Arrangement.Start, Alignment.CenterVertically,) {
                // infoCams is shown verbatim, with the same day-or-night colour rule as the GPS
                // status line above it.
                Text(
                    text = serviceState.infoCams,
                    Modifier.fillMaxWidth().weight(1f),
                    colorResource(if (mode == MyConst.MODE_DAY) R.color.text_day else R.color.text_night),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}
