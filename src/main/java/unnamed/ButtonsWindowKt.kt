/*
 * Draws a rounded, grey-bordered panel that stacks the Pedals and OtherButtons sections above a
 * centred footer showing the cameras database date. The date is read from the view model's
 * camsDate flow and collected as Compose state, so the footer recomposes whenever the flow emits.
 * serviceState is passed unchanged to both button sections, and mode only picks the footer text
 * colour.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun ButtonsWindow(
    context: Context,
    modifier: Modifier,
    viewModel: MainViewModel,
    serviceState: ServiceState2,
    mode: Int
) {
    // The no-argument collectAsState starts from the flow's current value, so the footer has text
    // on the first frame.
    val camsDate by viewModel.camsDate.collectAsState()

    Column(
        modifier = modifier
            .background(
                colorResource(R.color.bottom_bkg_night),
                shape = RoundedCornerShape(16.dp)
            )
            .border(1.dp, Color.Gray, shape = RoundedCornerShape(16.dp))
            .fillMaxHeight()
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Weights 10, 10 and 3 split the padded column height into 10/23 for each button section
        // and 3/23 for the footer.
        Pedals(viewModel, modifier = Modifier.weight(10f), serviceState)

        OtherButtons(context, viewModel, Modifier.weight(10f), serviceState)

        Box(
            modifier = Modifier.fillMaxWidth().weight(3f),
            contentAlignment = Alignment.Center
        ) {
            val s = stringResource(R.string.base_radars, camsDate)

            // mode 0 picks the day text colour and any other value the night colour, while the
            // panel background is the night colour in both cases.
            Text(
                text = s,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                color = if (mode == 0) colorResource(R.color.text_day) else colorResource(R.color.text_night),
                fontSize = 14.sp

            )
        }

    }

}
