/*
 * A Car App Library session that, whenever onCreateScreen is called, builds an AAScreen from the
 * car context and the shared MainStateHolder, logging the call and the creation through Timber.
 */
package unnamed

import timber.log.Timber
import android.content.Intent
import androidx.car.app.Screen
import androidx.car.app.Session
import org.garlefen.antiradar.androidauto.AAScreen

class AaSession(private val sharedRepo: MainStateHolder) : Session() {
    override fun onCreateScreen(intent: Intent): Screen {
        Timber.d("AAService.Session.onCreateScreen(intent=$intent)")
        return AAScreen(carContext, sharedRepo).also {
            Timber.d("AAScreen - init")
        }
    }
}
