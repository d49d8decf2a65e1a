package unnamed

import kotlinx.coroutines.delay
import org.garlefen.antiradar.R
import org.garlefen.antiradar.service.RadarService

/**
 * Waits up to 25 seconds for a position and shows the GPS advice if none arrived.
 */
suspend fun waitForGpsAdvice(service: RadarService, startTime: Long)
{
    // Polls every 2 seconds, so the advice can appear up to about 27 seconds after startTime.
    while (System.currentTimeMillis() - startTime <
        25_000L && service.myPosition == null
    ) {
        delay(2000)
    }

    // Rechecked because a position may arrive during the last delay.
    if (service.myPosition == null) {
        service.sharedRepo.updatePopupMessage(
            R.color.text_dark_gray,
            "message",
            service.resources.getString(R.string.gps_advice)
        )
    }
}
