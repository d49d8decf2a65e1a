/*
 * Runs licence activation for tag, either directly when kind is 0 or wrapped in a progress message
 * that is set before and cleared to an empty string after.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.garlefen.antiradar.R

class PreparationLambda(
    private val kind: Int,
    private val owner: LicenceManager,
    private val tag: String,
    private val scope: CoroutineScope,
) {
    suspend fun run() {
        when (kind) {
            0 -> owner.activateLicence(tag, scope)
            else -> {
                val repo = owner.sharedRepo
                repo.setProgressMessage(owner.context.getString(R.string.preparation))
                // await suspends until activation finishes; if it throws, the exception propagates
                // and the message stays set.
                scope.async { owner.activateLicence(tag, scope) }.await()
                owner.sharedRepo.setProgressMessage("")
            }
        }
    }
}
