/*
 * Shows a bug-report form that collects an e-mail address, a message text and a checkbox value,
 * and passes all three to MessageViewModel.sendMessage after the user confirms in a dialog. Form
 * fields and dialog visibility are local remembered Compose state. Progress and result text come
 * from the view model as collected state, so the screen recomposes whenever they change. The
 * confirmation dialog, progress indicator and result message are declared after the form inside
 * one Box, so each is drawn on top of it.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import org.garlefen.antiradar.R
import org.garlefen.antiradar.ui.functions.CircularProgressWithText
import org.garlefen.antiradar.viewmodel.MessageViewModel

/**
 * Send button is enabled only while the message is not blank and isValidEmail accepts the e-mail
 * field; confirming in a dialog then calls sendMessage.
 */
@Composable
fun MessageInputScreen(onCloseClick: () -> Unit) {
    val viewModel: MessageViewModel = hiltViewModel()
    // Starts pre-filled rather than empty, so the user can send without typing an address of their
    // own whenever isValidEmail accepts the preset value.
    var email by remember { mutableStateOf("noreply@noreply.com") }
    var message by remember { mutableStateOf("") }
    var showConfirm by remember { mutableStateOf(false) }
    var showNoInternet by remember { mutableStateOf(false) }
    // Remembered so the same requester survives recomposition. It is attached to the e-mail
    // field's modifier, which the LaunchedEffect below relies on when it requests focus after the
    // first composition.
    val focusRequester = remember { FocusRequester() }
    // Holds the "add logs" checkbox state, checked by default, and is passed as the third argument
    // of sendMessage.
    var showSuccessHint by remember { mutableStateOf(true) }

    // Each new value from the view model triggers a recomposition, and while it is true the
    // progress overlay near the end of the Box is shown.
    val showProgress by viewModel.showProgress.collectAsState()
    // An empty string means no result is shown. Any non-empty text opens a MessageScreen overlay,
    // and dismissing it is routed to clearResult.
    val resultMsg by viewModel.resultMsg.collectAsState()

    // Focus the e-mail field once the screen is shown
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    Box {
        // systemBarsPadding keeps the form clear of the status and navigation bars, and imePadding
        // lifts it above the soft keyboard, so the weighted message card shrinks instead of being
        // covered.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .imePadding(),

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.Top) {
                // weight(1f) stretches the title across the whole row, which is what lets
                // TextAlign.Center center it on screen.
                Text(
                    text = stringResource(R.string.bug_report),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center,
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(4.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start)
            {
                Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
                    TextField(
                        value = email,
                        onValueChange = { email = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester)
                    )
                }
                // weight(1f) gives the message card all the vertical space left after the e-mail
                // card, the checkbox row and the button row.
                Card(Modifier
                    .fillMaxWidth()
                    .weight(1f), shape = RoundedCornerShape(12.dp)) {
                    TextField(
                        value = message,
                        onValueChange = { message = it },
                        modifier = Modifier.fillMaxSize()
                    )
                }
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = stringResource(R.string.add_logs),
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    // The weighted Spacer takes up the free width, pushing the checkbox to the
                    // right edge while the label stays on the left.
                    Spacer(modifier = Modifier.weight(1f))
                    Checkbox(
                        checked = showSuccessHint,
                        onCheckedChange = { showSuccessHint = it },
                        modifier = Modifier.padding(12.dp),
                        enabled = true
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    OutlinedButton(onClick = onCloseClick, Modifier.weight(1f)) {
                        Text(stringResource(R.string.cancel))
                    }
                    // The same blank-message and e-mail test drives both enabled and onClick.
                    // enabled is recomputed on each recomposition as email or message changes, and
                    // the repeat inside onClick means the dialog only opens if both conditions
                    // still hold at click time.
                    Button(onClick = {
                        if(!message.isBlank() && viewModel.isValidEmail(email))
                            showConfirm = true
                    }, Modifier.weight(1f), enabled = !message.isBlank() && viewModel.isValidEmail(email)) {
                        Text(stringResource(R.string.bug_report))
                    }
                }
            }
        }

        if(showConfirm) {
            // Tapping outside, pressing back or choosing Cancel only hides the dialog and sends
            // nothing. The confirm button hides the dialog before calling sendMessage, so the
            // dialog does not stay open behind the progress overlay.
            AlertDialog(
                onDismissRequest = { showConfirm = false },
                title = {
                    Text(
                        stringResource(R.string.bug_report),
                        modifier = Modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.titleMedium,
                        textAlign = TextAlign.Center
                    )
                },
                dismissButton = {
                    OutlinedButton(onClick = { showConfirm = false }) {
                        Text(stringResource(R.string.cancel))
                    }
                },
                confirmButton = {
                    Button(onClick = {
                        showConfirm = false
                        viewModel.sendMessage(email, message, showSuccessHint)
                    }) {
                        Text(stringResource(R.string.bug_report))
                    }
                }
            )
        }

        if(showNoInternet)
            MessageScreen(stringResource(R.string.no_internet), R.color.text_red) {
                showNoInternet = false
            }
        // This overlay is declared after the form and dialog, so while showProgress is true it
        // covers them.
        if(showProgress)
            CircularProgressWithText(Modifier, stringResource(R.string.sending), 5, colorResource(R.color.progress))
        // Declared last in the Box, so if progress and a result are both present, the result
        // message is drawn on top.
        if(resultMsg.isNotEmpty())
            MessageScreen(resultMsg, R.color.text_dark_gray) {
                viewModel.clearResult()
            }
    }
}
