package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref
import org.garlefen.antiradar.data.MyCamera
import org.garlefen.antiradar.data.SelectedCamsState
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * The camera menu's rows, each [offset] high on its own surface. Row i is paired by position with
 * the i-th selected camera of [state]; rows past that list (Close) have no camera.
 */
class CameraMenuSurfaceContent(
    val items: List<String>,
    val offset: Dp,
    val state: State<SelectedCamsState>,
    val onClose: () -> Unit,
    val viewModel: MainViewModel
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.width(IntrinsicSize.Max)) {
            items.forEachIndexed { i, _ ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(offset)
                ) {
                    val myCamera = Ref.ObjectRef<MyCamera?>()
                    if (i < state.value.selectedCameras.size)
                        myCamera.element = state.value.selectedCameras[i]
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        shape = RoundedCornerShape(10.dp),
                        color = MaterialTheme.colorScheme.primaryContainer,
                        tonalElevation = 6.dp,
                        shadowElevation = 8.dp
                    ) {
                        CameraMenuRow(i, state, onClose, items, myCamera, viewModel)
                    }
                }
            }
        }
    }
}
