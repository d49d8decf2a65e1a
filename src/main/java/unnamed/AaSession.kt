package unnamed

import timber.log.Timber
import android.content.Intent
import androidx.car.app.Screen
import androidx.car.app.Session

class AaSession : Session() {
    /**
     * Gives the first screen of this session.
     */
    override fun onCreateScreen(intent: Intent): Screen {
        Timber.d("AAService.Session.onCreateScreen(intent=$intent)")
        return AndroidAutoScreen(carContext).also {
            Timber.d("AAScreen - init")
        }
    }
}
