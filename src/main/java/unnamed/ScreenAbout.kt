package unnamed

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R

/**
 * The About dialog: the app's name and its version. OK, a back press or a tap beside it calls
 * [onDismiss].
 */
@Composable
fun ScreenAbout(onDismiss: () -> Unit) {
    val context = LocalContext.current
    // versionName can be null, in which case "1.0" is shown, as on the info panel.
    val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0"
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.button_ok)) }
        },
        title = { Text(stringResource(R.string.app_name)) },
        text = { Text(stringResource(R.string.version, versionName + MyConst.SUBVERSION)) }
    )
}
