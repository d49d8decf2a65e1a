/*
 * Wraps ScreenUpdateContent in a full-width, padded, rounded Surface with tonal elevation. invoke
 * builds the inner content from the same four constructor values and renders it as the surface
 * body.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.garlefen.antiradar.viewmodel.MainViewModel
import androidx.compose.ui.unit.dp

class ScreenUpdateContent2(
    val index: Int,
    val title: String,
    val onClick: () -> Unit,
    val viewModel: MainViewModel
) {

    @Composable
    operator fun invoke() {
        // The Int argument is a percentage of the shape's shorter side.
        val shape = RoundedCornerShape(16)
        val elevation = 8.dp
        val modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp)
            .clickable { }
        // A new inner content object is created on each recomposition, from the same values this
        // wrapper holds.
        val content = ScreenUpdateContent(index, title, onClick, viewModel)
        Surface(
            modifier = modifier,
            shape = shape,
            tonalElevation = elevation,
            content = { content() }
        )
    }
}
