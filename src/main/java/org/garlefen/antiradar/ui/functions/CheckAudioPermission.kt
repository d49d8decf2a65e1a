/*
 * Checks and requests the microphone permission from a composable and returns a state holder that
 * callers can observe. The initial value comes from a direct permission check when the composable
 * first enters composition. If that value is false, a one-time effect launches the system request.
 * The launcher's callback then writes the user's answer into the same returned state.
 */
package org.garlefen.antiradar.ui.functions

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import timber.log.Timber

@Composable
fun checkAudioPermission(): MutableState<Boolean> {
    val context = LocalContext.current

    // Held in remember, so a grant made outside this launcher, for example in settings, is not
    // picked up until this composable leaves and re-enters composition.
    val isGranted = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        )
    }

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        isGranted.value = granted
        if (granted) {
            Timber.d("Audio permission granted")
        } else {
            Timber.w("Audio permission denied")
        }
    }

    // Ask for the permission once when entering composition if it is not yet granted
    DisposableEffect(Unit) {
        if (!isGranted.value) {
            launcher.launch(Manifest.permission.RECORD_AUDIO)
        }
        onDispose {}
    }

    // The same MutableState is returned each time. Callers observe the live grant value and can
    // also write to it.
    return isGranted
}
