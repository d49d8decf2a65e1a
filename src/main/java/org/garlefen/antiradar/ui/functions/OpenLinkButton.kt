/*
 * Shows a button labelled with the URL; a click opens that URL through any activity that handles a
 * view intent.
 */
package org.garlefen.antiradar.ui.functions

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Composable
fun OpenLinkButton(url: String) {
    val context = LocalContext.current
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // Starting an activity from a non-Activity Context requires this flag.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    Button(onClick = { context.startActivity(intent) }) { Text(url) }
}
