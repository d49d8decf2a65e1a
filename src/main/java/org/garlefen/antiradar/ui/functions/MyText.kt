/*
 * Renders Material 3 text scaled by a caller-given factor: MyText multiplies the font size by
 * scaleFactor and derives line height from that scaled size. A Float extension turns plain numbers
 * into sp.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import org.garlefen.antiradar.R

@Composable
fun MyText(
    text: String,
    scaleFactor: Float,
    heightScale: Float = 1f,
    modifier: Modifier = Modifier,
    color: Int = R.color.text_dark_gray,
    fontWeight: FontWeight = FontWeight.Normal,
    textAlign: TextAlign = TextAlign.Center,
    fontSize: TextUnit
) {

    // color is a resource id resolved here. With fontSize 16.sp, scaleFactor 1.5 and heightScale
    // 1.2, the text is 24sp and the line height 28.8sp.
    Text(
        text = text,
        modifier = modifier,
        color = colorResource(id = color),
        fontSize = fontSize * scaleFactor,
        fontWeight = fontWeight,
        textAlign = textAlign,
        lineHeight = fontSize * scaleFactor * heightScale
    )
}

fun Float.toSp() = this.sp
