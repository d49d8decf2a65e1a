/*
 * Packs one of several actions into a no-argument function: invoke picks a branch by id and casts
 * the four untyped args to the types that branch needs. An id paired with the wrong args therefore
 * fails only at invoke time, not at construction. Ids 0 and 1 forward to Compose runtime
 * functions, and 2 recomputes a confirm flag from form fields. Id 3 opens the overlay permission
 * settings screen or else skips that permission, and any other id releases recorder and player
 * objects before running a callback.
 */
package unnamed

import timber.log.Timber
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.InfiniteTransitionKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SlotReader
import androidx.compose.runtime.changelist.ChangeList
import androidx.media3.exoplayer.ExoPlayer
import org.garlefen.antiradar.viewmodel.MainViewModel
import org.garlefen.antiradar.viewmodel.MessageViewModel

class DispatchingAction(
    val id: Int,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (id) {
            0 -> ComposerImpl.e(
                arg1 as ComposerImpl,
                arg2 as ChangeList,
                arg3 as SlotReader,
                arg4 as MovableContentStateReference
            )

            1 -> run {
                val a2 = arg2 as InfiniteTransition.TransitionAnimationState<*, *>
                val a4 = arg4 as InfiniteRepeatableSpec<*>
                InfiniteTransitionKt.b(arg1, a2, arg3, a4)
            }

            2 -> @Suppress("UNCHECKED_CAST") run {
                val viewModel = arg1 as MessageViewModel
                val name = arg2 as MutableState<String>
                val email = arg3 as MutableState<String>
                // A blank name such as "  " keeps the flag false whatever the email is, because &&
                // stops before the email check.
                val isConfirmEnabled = arg4 as MutableState<Boolean>

                // This branch sets the flag to true when the input is valid and back to false
                // otherwise.
                isConfirmEnabled.value = name.value.isNotBlank() && viewModel.isValidEmail(email.value)
                Unit
            }

            3 -> @Suppress("UNCHECKED_CAST") run {
                val context = arg1 as Context
                val launcher = arg2 as IntentLauncher
                val viewModel = arg3 as MainViewModel
                val invokeClick = arg4 as (Boolean) -> Unit

                // Null marks that no intent could be built, and the check below sends that case to
                // the skip path.
                var intent: Intent? = null
                try {
                    intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:${context.packageName}")
                    )

                    // Check if the intent can be resolved
                    val packageManager = context.packageManager
                    // When no activity resolves the package-specific URI, the intent without data
                    // is used instead and is not checked again.
                    if (intent.resolveActivity(packageManager) != null) {
                        Timber.d("Created overlay permission intent")
                    } else {
                        Timber.w("Package-specific intent not available, using general overlay settings")
                        // Fallback: just open general overlay settings
                        intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Error creating overlay permission intent")
                    intent = null
                }

                // A launch error and a missing intent end the same way: the message is set to
                // "overlay", the overlay permission is skipped, and invokeClick(true) is called.
                if (intent != null) {
                    try {
                        launcher.launch(intent, null)
                    } catch (e: Exception) {
                        Timber.e("Could not open settings: ${e.message}")
                        viewModel.message = "overlay"
                        viewModel.skipOverlayPermissions(true)
                        invokeClick(true)
                    }
                } else {
                    Timber.w("Could not create overlay permission intent")
                    viewModel.message = "overlay"
                    viewModel.skipOverlayPermissions(true)
                    invokeClick(true)
                }
                Unit
            }

            else -> @Suppress("UNCHECKED_CAST") run {
                // Every id other than 0 to 3 reaches this branch.
                val a1 = arg1 as () -> Unit
                val a2 = arg2 as MutableState<RecorderHandle?>
                val a3 = arg3 as MutableState<ExoPlayer?>
                val a4 = arg4 as MutableState<PlayerHolder?>
                // Each resource is released only if present, and a1 runs only after all three
                // releases.
                a2.value?.close()
                a3.value?.release()
                a4.value?.session?.release()
                a1()
                Unit
            }
        }
    }
}
