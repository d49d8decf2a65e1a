/*
 * Draws one line of text whose font size follows its container's measured height. The Box writes
 * its pixel height into remembered state after layout, which recomposes its content; once that
 * height is positive, the text is drawn at 80% of it.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.R
import timber.log.Timber

@Composable
fun MyText1(
    text: String,
    size : Float,
    modifier: Modifier = Modifier,
    color: Int = R.color.text_dark_gray,
    weight: FontWeight = FontWeight.Normal,
    align: TextAlign = TextAlign.Center,
    spacing: Float
) {
    // Starts at 0, so the first composition draws no text until layout reports a real height.
    var parentHeight by remember { mutableStateOf(0) }
    Box(
        modifier = modifier.onGloballyPositioned { coordinates ->
            // Получаем высоту Box
            parentHeight = coordinates.size.height
        },
        contentAlignment = Alignment.Center
    ) {
        // Runs on each recomposition of the Box content, typically logging 0 first and then the
        // measured height.
        Timber.w("parentHeight=$parentHeight")
        if (parentHeight>0) {
            // Динамический расчет размера текста и высоты строки
            val textSize = with(LocalDensity.current) { (parentHeight * 0.8f).toSp() }
            // A 50 px Box at density 2 and font scale 1 gives 40 px, which is 20 sp for both font
            // size and line height.
            val lineHeightSp = with(LocalDensity.current) { (parentHeight * 0.8f).toSp() } // Высота строки чуть меньше высоты блока

            // Long text stays on one line and is cut at the Box edge rather than shrunk.
            Text(
                text = text,
                style = TextStyle(
                    fontSize = textSize,
                    lineHeight = lineHeightSp, // Задаем высоту строки
                ),
                overflow = TextOverflow.Clip, // Обрезаем текст, если он переносится
                softWrap = false, // Запрещаем перенос текста
                maxLines = 1      // Ограничиваем текст одной строкой
            )
        }
    }
}
