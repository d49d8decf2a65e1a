package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * Coroutine body of [MainViewModel]'s voice calls; [kind] selects it: 0 queues the sound [text],
 * 1 queues the voice phrase [text] after emptying the queue, 2 applies [text] as a promo code.
 */
class VoiceCoroutine(
    @JvmField val viewModel: MainViewModel,
    @JvmField val text: String,
    continuation: Continuation<Any?>?,
    @JvmField val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> viewModel.mySound.addDeferredSound(text, false)
            1 -> viewModel.mySound.addDeferredSound(text, true)
            else -> viewModel.licenceUtil.applyLicenceKey(text, scope)
        }
    }
}
