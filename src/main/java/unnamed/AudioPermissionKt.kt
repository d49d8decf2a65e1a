/*
 * Reads whether RECORD_AUDIO is granted into Compose state. If it is not granted when the
 * composable first enters composition, it asks the user once. The dialog's answer is written back
 * into the same state, which is returned so that callers recompose when it changes.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

// Функция для проверки разрешений
@Composable
fun checkAudioPermission(): MutableState<Boolean> {
    val context = LocalContext.current
    // The permission check runs only on the first composition, because remember keeps this state
    // across recompositions.
    val hasAudioPermission = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        )
    }

    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {isGranted ->
        // Обработка результата
        hasAudioPermission.value = isGranted

    }

    // Keyed on Unit, so the request fires at most once each time this enters composition.
    DisposableEffect(Unit) {
        if(!hasAudioPermission.value){
            launcher.launch(Manifest.permission.RECORD_AUDIO)
        }
        onDispose {  }
    }

    return hasAudioPermission
}
