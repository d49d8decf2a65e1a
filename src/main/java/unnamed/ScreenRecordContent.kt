/*
 * Draws a scrollable, centred prompt with a title, an explanation and three stacked buttons, as a
 * class whose invoke is called like a composable lambda. The first two buttons run ClickAction2
 * objects tied to firstState and secondState with the codes 3 and 4. The third runs DismissLambda
 * around onFinish. The content inside each button comes from ButtonContent2.
 */
package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.garlefen.antiradar.R

class ScreenRecordContent(
    val scrollState: ScrollState,
    val onFinish: () -> Unit,
    val firstState: MutableState<Any?>,
    val secondState: MutableState<Any?>
) {
    @Composable
    operator fun invoke() {
        // scrollState is supplied by the caller, so the caller controls and keeps the scroll
        // position.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // fillMaxWidth followed by wrapContentSize(Center) centres the text within the full
            // width instead of leaving it at the start.
            Text(
                text = stringResource(R.string.record_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentSize(Alignment.Center),
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.record_text),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentSize(Alignment.Center),
                style = MaterialTheme.typography.labelSmall
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The buttons fill this column, so each is 80% of the outer content width.
            Column(
                modifier = Modifier.fillMaxWidth(0.8f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Button(
                    onClick = remember { ClickAction2(firstState, 3) },
                    modifier = Modifier
                        .padding(4.dp)
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally),
                    content = ButtonContent2.firstButtonContent
                )
                Button(
                    onClick = remember { ClickAction2(secondState, 4) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(4.dp)
                        .align(Alignment.CenterHorizontally),
                    content = ButtonContent2.secondButtonContent
                )
                Button(
                    onClick = remember(onFinish) { DismissLambda(21, onFinish) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(4.dp)
                        .align(Alignment.CenterHorizontally),
                    content = ButtonContent2.thirdButtonContent
                )
            }
        }
    }
}
