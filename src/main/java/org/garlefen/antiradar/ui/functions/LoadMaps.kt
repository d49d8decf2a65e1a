/*
 * Shows a dropdown of regional map files whose height is capped at 80% of the screen. Each row's
 * height and text size are derived from that cap, so the full list is sized to the screen. Tapping
 * a row passes its file name to viewModel.loadMap and then calls onDismiss. The last row has an
 * empty file name and goes through the same path.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun LoadMaps(viewModel: MainViewModel, onDismiss: () -> Unit) {
    // Nothing in this function sets this to false, so closing the menu depends entirely on
    // onDismiss.
    var expanded = remember { mutableStateOf(true) }

    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    // For example, a screen 800dp high gives a 640dp cap.
    val maxHeight = configuration.screenHeightDp.dp * 0.8f

    // Each pair is a map file name and its displayed title, listed in display order. The empty
    // name marks the close row.
    val actions = listOf(
        "central-fed-district.map" to "Центральный район",
        "crimean-fed-district.map" to "Крым",
        "far-eastern-fed-dist.map" to "Дальний Восток",
        "kaliningrad.map" to "Калининградская область",
        "north-caucasus-fed-d.map" to "Северный Кавказ",
        "northwestern-fed-dis.map" to "Северо-запад",
        "siberian-fed-distric.map" to "Сибирь",
        "south-fed-district.map" to "Юг России ",
        "ural-fed-district.map" to "Урал",
        "volga-fed-district.map" to "Поволжье",
        "" to stringResource(R.string.close) // пункт закрытия меню
    )

    // Divides by eleven entries plus one, so 12 slots: 640dp / 12 ≈ 53.3dp per row. The rows then
    // use about 11/12 of the cap, leaving slack for their vertical padding.
    val itemHeight = maxHeight / (actions.size + 1)

    // Takes 30% of the row height through pixels: 53.3dp gives 16dp. Converting back with toSp
    // divides by the font scale, so the text keeps that physical size even when the system font
    // scale changes.
    val fontSizePx = with(density) { itemHeight.toPx() } * 0.3f
    val fontSizeSp = with(density) { fontSizePx.toSp() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentSize(Alignment.TopEnd)
            .padding(start = 10.dp, end = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // heightIn caps the menu at maxHeight. Content taller than that scrolls inside the menu.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = onDismiss,
            modifier = Modifier
                .heightIn(max = maxHeight)
                .background(
                    color = MaterialTheme.colorScheme.surface,
                    shape = RoundedCornerShape(12.dp)
                )
        ) {
            actions.forEach { (action, title) ->
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = MaterialTheme.colorScheme.primaryContainer,
                    tonalElevation = 6.dp,
                    shadowElevation = 8.dp,
                ) {
                    Row(
                        modifier = Modifier
                            .height(itemHeight)
                            .clickable {
                                // The close row sends the empty string here too. onDismiss follows
                                // for every row.
                                viewModel.loadMap(action)
                                onDismiss()
                            }
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(modifier = Modifier.width(16.dp))
                        // A line height equal to the font size keeps a single line of text within
                        // the fixed row height.
                        Text(
                            text = title,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = MaterialTheme.colorScheme.onPrimaryContainer,
                            fontSize = fontSizeSp,
                            lineHeight = fontSizeSp,
                        )
                    }
                }
            }
        }
    }
}
