package unnamed

/**
 * Suspend block that calls [SoundPlayer.releasePlayer]; both kinds run the same call.
 */
class DispatchSuspendLambda(
    val player: SoundPlayer,
    val kind: Int,
) {
    /**
     * This is a suspend function, so it must be called from a coroutine or another suspend
     * function.
     */
    suspend operator fun invoke() {
        when (kind) {
            0 -> player.releasePlayer()
            else -> player.releasePlayer()
        }
    }
}
