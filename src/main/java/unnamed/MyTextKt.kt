package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import org.garlefen.antiradar.R

/**
 * lineHeight 0 or below means "derive it from fontSize"; both sizes are scaled by
 * ClassNames.scale.
 */
@Composable
fun MyText(
    text: String,
    fontSize: Int,
    lineHeight: Int = 0,
    modifier: Modifier = Modifier,
    color: Int = R.color.text_dark_gray,
    fontWeight: FontWeight = FontWeight.Normal,
    textAlign: TextAlign = TextAlign.Center,
) {
    // A fontSize of 14 with fontScale 1.5 gives 21sp; with no explicit lineHeight the line height
    // is then 25.2sp.
    val fontSizeSp = (fontSize * ClassNames.scale).sp
    // Without an explicit line height, use 1.2 times the scaled font size
    val lineHeightSp = if (lineHeight > 0) (lineHeight * ClassNames.scale).sp else (fontSize * ClassNames.scale * 1.2f).sp
    Text(
        text = text,
        modifier = modifier,
        color = colorResource(id = color),
        fontSize = fontSizeSp,
        fontWeight = fontWeight,
        textAlign = textAlign,
        lineHeight = lineHeightSp
    )
}
