/*
 * Draws one menu row for a MenuAction: its icon, its title and, for rows whose index is 3 or
 * lower, a small "ch" button at the right end. Tapping anywhere on the row calls the item's own
 * onClick. The "ch" button calls the class-level onClick with this row's index. Content must be
 * called from a composable context, since it reads MaterialTheme and builds Compose layout.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

class MenuRowContent(

    val item: MenuAction,

    val index: Int,

    val onClick: (Int) -> Unit,

    ) {

    @Composable

    fun Content() {

        // clickable comes before padding, so the padded area also takes taps.
        Row(

            modifier = Modifier

                .clickable { item.onClick() }

                .padding(

                    horizontal = 10.dp, vertical = 16.dp

                ),

            horizontalArrangement = Arrangement.Start,

            verticalAlignment = Alignment.CenterVertically

        ) {



            Icon(

                painter = painterResource(item.iconRes),

                contentDescription = null,

                tint = MaterialTheme.colorScheme.onPrimaryContainer

            )



            Spacer(Modifier.width(16.dp))



            Text(

                modifier = Modifier.align(Alignment.CenterVertically),

                text = item.title,

                color = MaterialTheme.colorScheme.onPrimaryContainer,

                fontSize = MaterialTheme.typography.bodyMedium.fontSize

            )

            // The weighted spacer takes all the width left over, which pushes the 36dp box to the
            // row's right edge.
            Spacer(Modifier.weight(1f))

            // The box keeps its 36dp size even when it is empty, so rows without the button are as
            // tall as rows with one (16dp padding above and below a 36dp box).
            Box(

                modifier = Modifier.size(36.dp), contentAlignment = Alignment.Center

            ) {

                // Indexes 0 through 3 get the button, and so does any negative index; index 4
                // leaves the box empty.
                if (index <= 3) {

                    // clip runs before background, so the translucent fill takes the 8dp rounded
                    // shape; the click sends the index, not the MenuAction.
                    IconButton(

                        modifier = Modifier

                            .size(36.dp)

                            .clip(RoundedCornerShape(8.dp))

                            .background(

                                MaterialTheme.colorScheme.primary.copy(alpha = 0.15f)

                            ),

                        onClick = { onClick(

                            index

                        ) }, content = {

                            Text(

                                modifier = Modifier.align(Alignment.Center),

                                text = "ch",

                                style = MaterialTheme.typography.bodySmall,

                                color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.6f)

                            )

                        }

                    )

                }

            }

        }

    }

}
