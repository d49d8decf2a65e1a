/*
 * Draws a rounded, bordered panel in the night background colour. From top to bottom it shows a
 * licence badge, a row split into optional video and an optional bitmap, a distance line, a large
 * speed figure and, when expanded, two info lines. Every value shown is read from the parameters
 * and from AppState during composition, and the only state the composable keeps is the expanded
 * flag. The badge row has a fixed height, and the other rows share the leftover height by weight,
 * so the expanded flag changes how tall each weighted row becomes.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import org.garlefen.antiradar.R
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.garlefen.antiradar.data.VideoState
import org.garlefen.antiradar.ui.activities.MyVideo

/**
 * The panel holds no data of its own and takes it all as parameters. When mode is 0 the distance
 * and info lines use the day colour resources, and any other value picks the night ones; the speed
 * line ignores mode.
 */
@Composable
fun Windshield(
    enabled: Boolean,
    modifier: Modifier,
    camState: CamState,
    popupState: PopupState,
    serviceState: ServiceState2,
    videoState: VideoState,
    mode: Int
) {
    // The initial value is read from AppState.look.showGpsInfo only on first composition. Later
    // changes to AppState.look.showGpsInfo do not reach isExpanded while this composable stays in
    // composition.
    var isExpanded by remember  {
        mutableStateOf<Boolean>( AppState.look.showGpsInfo) }
    // The weighted rows split whatever height is left after the badge row and the padding.
    // Collapsed, the weights are 8, 1.5 and 3.5, out of 13 in total. Expanded, two rows of weight
    // 1 are added, making 15, so with 300dp left the rows get 160, 30, 70, 20 and 20dp.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .background(
                color = colorResource(id = R.color.wind_bkg_night),
                shape = RoundedCornerShape(16.dp)
            )
            .border(
                width = 1.dp,
                color = Color.Gray,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(start = 8.dp, end = 8.dp, top = 4.dp, bottom = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This is the only row without a weight, so its fixed 42dp column is measured first and
        // the weighted rows share the rest.
        Row (
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ){
            // 42dp minus 8dp of vertical padding on each side leaves 26dp, which the badge box
            // fills through fillMaxHeight. widthIn keeps the box at least 80dp wide even when the
            // text is short.
            Column(
                modifier = Modifier
                    .height(42.dp)
                    .padding(horizontal = 2.dp,vertical = 8.dp )
                    .wrapContentWidth()
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Licence status badge
                Box (
                    modifier = Modifier
                        .fillMaxHeight()
                        .widthIn(min = 80.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .border(
                            width = 2.dp,
                            color = Color.Gray,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .background(Color.LightGray)
                        .padding(horizontal = 8.dp)
                    , contentAlignment = Alignment.TopStart)
                {
                    // There are three cases. An empty infoMirror shows the no-licence string, and
                    // exactly "Pro" is shown as is. Any other value is passed as the format
                    // argument of R.string.days, so "30" fills that string's placeholder with 30.
                    val textLicence = if (popupState.infoMirror.isNotEmpty())
                        if(popupState.infoMirror == "Pro") "Pro" else stringResource(R.string.days, popupState.infoMirror)
                    else
                        stringResource(R.string.no_licence)
                    // Only the empty case gets the no-licence colour; "Pro" and a day count share
                    // text_licence.
                    val colorText = if (popupState.infoMirror.isEmpty())
                        R.color.text_no_licence
                    else
                        R.color.text_licence
                    MyText(
                        text = textLicence,
                        modifier = Modifier.align(Alignment.Center),
                        fontSize = 12,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        color = colorText)
                }

            }
        }

        // This row takes the largest weight. Its two children each have weight 1, so the video
        // column and the bitmap row get equal widths.
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .weight(8f)
            ,horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                // When showVideo is false the column stays in place but empty, so the bitmap keeps
                // only its half of the width rather than spreading across the whole row.
                if(videoState.showVideo) MyVideo(
                    Modifier
                        .align(Alignment.Start)
                        .padding(end = 16.dp, bottom = 16.dp)
                    ,videoState.show
                )

            }
            Row(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 4.dp)
                ,
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The property is copied into a local so that the null check smart-casts it, and
                // the check and the drawing use the same read.
                val bitmap = AppState.bitmap
                // ContentScale.Fit scales the bitmap to fit inside its half without cropping and
                // keeps its aspect ratio.
                if ( bitmap!= null) Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "complex",
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Fit
                )
            }

        }
        Row (
            modifier = Modifier
                .weight(1.5f)
                .fillMaxWidth()
            ,horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Distance to the camera
            val text = if (camState.distanceStr.isNotEmpty()) camState.distanceStr + " м"
                        else ""
            // If distanceStr is empty the text is empty too, so no unit suffix shows on its own.
            // The row still keeps its 1.5 share of the height.
            MyText(
            modifier = Modifier.fillMaxWidth(),
            text = text,
            fontSize = 24,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            color = if ( mode == 0) R.color.text_day else R.color.text_night
            )

        }
        Row (
            modifier = Modifier
                .weight(3.5f)
                .fillMaxWidth()
            ,horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The speed string is shown unformatted at 64sp. Its colour comes from
            // AppState.dayColor rather than from mode, so it does not follow the day or night
            // switch used by the lines around it.
            MyText(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterVertically),
                text = serviceState.speed,
                fontSize = 64,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            color = AppState.dayColor)
        }
        // GPS status and camera info
        if(isExpanded) {
            // These two rows of weight 1 exist only while isExpanded is true. Collapsing the panel
            // hands their height back to the three weighted rows above.
            Row (
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                ,horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This repeats the day or night choice made for the distance line, since both
                // lines pick their colour from mode the same way.
                val color = if ( mode == 0) R.color.text_day else R.color.text_night

                // Codes 2 to 8 each map to their own string resource. Any other value, such as 0,
                // 1 or 9, yields an empty string, and the row still takes its share of the height.
                val gpsText = when (serviceState.infoGps){
                    3  -> stringResource(id = R.string.gps_bad)
                    4 -> stringResource(id = R.string.gps_good)
                    2  -> stringResource(id = R.string.gps_lost)
                    5 -> stringResource(id = R.string.gps_ok)
                    6 -> stringResource(id = R.string.test_started)
                    7 -> stringResource(id = R.string.gps_starting)
                    8 -> stringResource(id = R.string.txt_stop)
                    else -> ""

                }
                // Unlike the MyText calls, which are passed the colour resource id, Text needs the
                // resolved colour, so colorResource looks it up here.
                Text(
                    text  = gpsText ,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    color = colorResource(id = color),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            }
            Row (
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                ,horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // infoCams is shown word for word at the smaller 12sp size, with the same
                // mode-based colour choice as the GPS line above.
                Text(
                    text  = serviceState.infoCams,
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = colorResource(id = if ( mode == 0) R.color.text_day else R.color.text_night),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
