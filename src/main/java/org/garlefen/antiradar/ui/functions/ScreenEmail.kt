/*
 * Shows a modal dialog for reporting an error by email, with a checkbox that decides whether a log
 * file is attached. The checkbox state is held locally and is read only when OK is pressed. OK
 * passes the address, subject, a body with device details, and an optional attachment path to
 * MyUtils.sendEmail, then closes the dialog. Cancel, a tap outside, and a tap on the card itself
 * all close the dialog through onDismiss without sending anything.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import org.garlefen.antiradar.utils.DeviceUtils
import org.garlefen.antiradar.utils.MyUtils
import org.garlefen.antiradar.viewmodel.MainViewModel

@Composable
fun ScreenEmail(
    viewModel: MainViewModel, onDismiss: () -> Unit
) {
    // The context is read here during composition because LocalContext.current cannot be read
    // inside the onClick lambda, where it is used.
    val context = LocalContext.current
    // Starts as true, so logs are attached unless the user unticks the box; remember keeps the
    // value across recompositions but resets it when the dialog leaves composition and is shown
    // again.
    var checked by remember { mutableStateOf(true) }
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnClickOutside = true
        )
    ) {
        // The card is clickable too, so any tap on it that the checkbox or buttons do not handle
        // themselves closes the dialog.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp)
                .clickable { onDismiss() },
            shape = RoundedCornerShape(16.dp),
            tonalElevation = 8.dp
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.report_error),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentSize(Alignment.Center),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyLarge
                )
                Row (
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.add_logs),
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = MaterialTheme.typography.bodyLarge
                    )
                    // The weighted spacer takes the row's leftover width, pushing the checkbox
                    // away from its label.
                    Spacer(modifier = Modifier.weight(1f))
                    // The handler ignores the value passed in and flips the current state, which
                    // gives the same result for a two-state checkbox.
                    Checkbox(
                        checked = checked,
                        onCheckedChange = {
                            checked = !checked
                        },
                        modifier = Modifier.padding(12.dp)
                    )
                }
                Row (
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The subject is resolved here because stringResource is composable and cannot
                    // be called from the onClick lambda below.
                    val subject = stringResource(R.string.email_subject)
                    // The body is a fixed opening line, five line breaks, then the device info.
                    // The attachment path is plain string concatenation, so it relies on FILES_DIR
                    // ending with a separator; null is passed when the box is unticked. onDismiss
                    // runs after sendEmail returns, so the dialog closes no matter what the mail
                    // app does.
                    Button(
                        onClick = {
                            MyUtils.sendEmail(context,
                                MyConst.EMAIL_FOR_USER_REPORT,
                                subject,
                                "Здравствуйте." + "\n\n\n\n\n" +
                                        DeviceUtils.getFullDeviceInfo(),
                                if (checked) MyConst.FILES_DIR+"log.txt" else null )
                            onDismiss()
                        },
                        Modifier.padding(horizontal = 8.dp)
                    ) {
                        Text(stringResource(R.string.ok))
                    }
                    // Only closes the dialog; the checkbox choice is discarded.
                    Button(
                        onClick = { //Cancel
                            onDismiss()
                        },
                        Modifier.padding(horizontal = 8.dp)
                    ) {
                        Text(stringResource(R.string.cancel))
                    }
                }
            }
        }
    }
}
