/*
 * Draws a camera menu as a padded Surface, aligned to the top start, with rounded corners, tonal
 * elevation and a shadow. Every constructor argument is passed unchanged to
 * CameraMenuSurfaceContent, which fills the surface. Calling the instance composes the menu, so it
 * must be invoked from a composable context.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.viewmodel.MainViewModel

class CameraMenuContent(
    val items: List<*>,
    val offset: Float,
    val state: State<Boolean>,
    val onClose: () -> Unit,
    val viewModel: MainViewModel
){
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier.padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Surface(
                shape = ShapeHelper.roundedCornerShape(12),
                color = MaterialTheme.colorScheme.surface,
                tonalElevation = 6.dp,
                shadowElevation = 8.dp
            ) {
                CameraMenuSurfaceContent(items, offset, state, onClose, viewModel)()
            }
        }
    }
}
