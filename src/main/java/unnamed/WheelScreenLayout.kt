/*
 * Lays out the main screen inside a BoxWithConstraints. The box's measured size selects a stacked
 * portrait layout or a side-by-side landscape layout, and dialogs, a popup and a progress
 * indicator are drawn over it. The class holds the view model, the context and several Compose
 * State objects. invoke reads their current values on every composition, so a change in any of
 * them recomposes this layout. Before emitting children, it writes a drawing scale derived from
 * the box size into ClassNames.scale.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.data.VideoState
import org.garlefen.antiradar.ui.activities.InfoWindow
import org.garlefen.antiradar.ui.functions.CircularProgressWithText
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * Each State parameter is read through .value inside invoke, which lets Compose track the read and
 * recompose when that state changes.
 */
class WheelScreenLayout(
    val viewModel: MainViewModel, val popupTimeout: TextUnit, val context: Context,
    val windState: State<CamState>,
    val popupState: State<PopupState>,
    val infoState: State<ServiceState2>,
	val wheelState: State<VideoState>,
    val scaleState: State<Int>) {
    @Composable
    operator fun invoke(BoxWithConstraintsScope: BoxWithConstraintsScope) {
            //show a video screen a "wheel" item
            val windScreenHeight = BoxWithConstraintsScope.maxHeight
            val windScreenWidth = BoxWithConstraintsScope.maxWidth
            //set the scale for componets (drawings) will be used in compose
            if (windScreenWidth > windScreenHeight) {
                // The scale is the shorter side in dp divided by 360. For example, a 720×1280 dp
                // box gives 720 / 360 = 2.0. A square box takes this branch with the same result.
                ClassNames.scale = windScreenHeight.value / 360F
            } else {
                ClassNames.scale = windScreenWidth.value / 360F
            }

            // The comparison is strict, so a square box counts as landscape and gets the Row
            // layout.
            val isPortrait = if (windScreenWidth < windScreenHeight) {
                true
            } else {
                false
            }

            if (isPortrait) {
                // Weights 8 and 4 split the height left after the padding and the 8 dp spacer two
                // to one between the windshield and the buttons.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp), //space around inner components
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Windshield(
                        isPortrait,
                        modifier = Modifier
                            .weight(8f)
                            .fillMaxWidth(),
                        windState.value, popupState.value, infoState.value, wheelState.value, scaleState.value
                    )
                    Spacer(
                        Modifier.height(8.dp)
                    ) //space between inner components
                    ButtonsWindow(
                        context, modifier = Modifier
                            .weight(4f)
                            .fillMaxWidth(),
                        viewModel, infoState.value, scaleState.value
                    )
                }
            } else {
                // In landscape the windshield and the right-hand column split the width equally.
                // The column stacks InfoWindow above ButtonsWindow at equal heights, and
                // InfoWindow appears only in this branch.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(5.dp),

                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Windshield(
                        isPortrait,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        windState.value, popupState.value, infoState.value, wheelState.value, scaleState.value
                    )
                    Spacer(Modifier.width(8.dp)) //space between inner components
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // InfoWindow receives half of popupTimeout, not the full value that
                        // PopupScreen gets below.
                        InfoWindow(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth(),
                            popupTimeout / 2f, scaleState.value
                        )
                        Spacer(Modifier.height(4.dp))
                        ButtonsWindow(
                            context, modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth(),
                            viewModel, infoState.value, scaleState.value
                        )
                    }
                }
            }
            // Dialogs and overlays are emitted after the main layout so they draw over it in the
            // enclosing box. remember keeps one click lambda across recompositions until viewModel
            // changes.
            if (viewModel.showPermissionDialog == true) {
                // The dialog shows only when showPermissionDialog equals true. The callback it
                // receives always passes true to onPermissionsResult.
                PermissionDialog(remember(viewModel) { { viewModel.onPermissionsResult(true) } }, viewModel)
            }
            // An empty popup type means no popup. Any non-empty type shows a full-size PopupScreen
            // with that state's message and color, and the lambda passed to it calls
            // hidePopupScreen.
            if (popupState.value.type.isNotEmpty()) {
                PopupScreen(
                    modifier = Modifier.fillMaxSize(),
                    viewModel,
                    isPortrait,
                    popupTimeout,
                    popupState.value.type,
                    popupState.value.message,
                    popupState.value.colorId,
                    remember(viewModel) { { viewModel.hidePopupScreen() } }
                )
            }
            // The progress indicator shows while progressMsg is non-empty. It is emitted last, so
            // it sits above the permission dialog and the popup.
            if (infoState.value.progressMsg.isNotEmpty()) {
                CircularProgressWithText(
                    strokeWidth = 5,
                    text = infoState.value.progressMsg,
                    color = colorResource(R.color.progress)
                )
            }
        }


}
