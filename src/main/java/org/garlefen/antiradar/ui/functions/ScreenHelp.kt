package org.garlefen.antiradar.ui.functions

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import org.garlefen.antiradar.R
import timber.log.Timber
import unnamed.Logger2

/**
 * Help: opens the terms page of the app's site in the browser once, then calls [onDismiss].
 * Without a browser a short notice is shown instead.
 */
@Composable
fun ScreenHelp(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    LaunchedEffect(Unit) {
        try {
            uriHandler.openUri(Logger2.siteUrl + "/terms/")
        } catch (e: Exception) {
            Timber.w("ScreenHelp - error=$e")
            Toast.makeText(context, R.string.help_error, Toast.LENGTH_SHORT).show()
        }
        onDismiss()
    }
}
