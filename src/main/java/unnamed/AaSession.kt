package unnamed

import android.content.Intent
import androidx.car.app.Screen
import androidx.car.app.Session

class AaSession : Session() {
    /**
     * Gives the first screen of this session.
     */
    override fun onCreateScreen(intent: Intent): Screen {
        AppLog.log("AAService.Session.onCreateScreen(intent=$intent)")
        return AndroidAutoScreen(carContext).also {
            AppLog.log("AAScreen - init")
        }
    }
}
