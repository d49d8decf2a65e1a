/*
 * Supplies a car screen with one fixed message under a titled header. The screen is rebuilt each
 * time the host asks for a template.
 */
package unnamed

import timber.log.Timber
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.Header
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Template

class AndroidAutoScreen(carContext: CarContext) : Screen(carContext) {

    override fun onGetTemplate(): Template {
        Timber.d("AAScreen - onGetTemplate")
        // APP_ICON as the start action shows the app icon in the header.
        val navigationHeader = Header.Builder()
            .setTitle("Заголовок")
            .setStartHeaderAction(Action.APP_ICON)
            .build()
        val content = MessageTemplate.Builder("Привет, Android Auto!")
            .setHeader(navigationHeader)
            .build()
        return content
    }
}
