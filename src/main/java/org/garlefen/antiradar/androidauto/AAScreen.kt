package org.garlefen.antiradar.androidauto

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.Header
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.CommandAA
import timber.log.Timber
import unnamed.MainStateHolder
import unnamed.ServiceState2

/**
 * The car screen: the app's message while the radar is off; while it runs (GPS or test mode) the
 * nearest camera's limit and distance and the car's speed, as the radar service publishes them in
 * [MainStateHolder]. Redrawn on sound, service and camera changes.
 */
class AAScreen @Inject constructor(carContext: CarContext, private val sharedRepo: MainStateHolder) : Screen(carContext) {
    val soundOn: StateFlow<Boolean> = sharedRepo.soundOn
    val serviceState: StateFlow<ServiceState2> = sharedRepo.serviceStateFlow
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob()) // SupervisorJob() keeps a failing child from cancelling the others.

    init {
        Timber.d("AAScreen - init")

        // Stop the collectors when the screen is destroyed
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                scope.cancel()
            }
        })

        // Redraw the screen whenever the sound setting changes
        scope.launch {
            // StateFlow delivers its current value on collect, so each collector also calls
            // invalidate once right after init.
            sharedRepo.soundOn.collect {
                invalidate()
            }
        }

        // Redraw the screen whenever the service state changes
        scope.launch {
            sharedRepo.serviceStateFlow.collect {
                invalidate()
            }
        }

        // Redraw the screen whenever the camera ahead or its distance changes
        scope.launch {
            sharedRepo.distanceFlow.collect {
                invalidate()
            }
        }
    }

    override fun onGetTemplate(): Template {
        // Loaded outside the try, so a failure here is not caught. The fallback reuses the same
        // text.
        val s = radarMessage()
        val header = Header.Builder()
            .setTitle(carContext.getString(R.string.app_name))
            .setStartHeaderAction(Action.APP_ICON)
            .build()
        try {
            Timber.d("onGetTemplate - before return")
            val template = MessageTemplate.Builder(s).setHeader(header)
                .addAction(radarAction()).addAction(soundAction()).build()
            return template
        } catch (e: Exception) {
            Timber.e("onGetTemplate - error=$e")
            Timber.d("onGetTemplate - before return after error")
            // The fallback drops the header (a host too old for it); if it throws again the
            // exception leaves onGetTemplate.
            return MessageTemplate.Builder(s).build()
        }
    }

    /**
     * The car's buttons hand their command to the main screen's view model (CommandAA): start or
     * stop the radar (GPS or test mode), and sound off or on.
     */
    private fun command(title: String, command: CommandAA) = Action.Builder().setTitle(title)
        .setOnClickListener { sharedRepo.stateEnum.value = command }.build()

    private fun radarAction(): Action {
        val state = serviceState.value
        val stop = carContext.getString(R.string.txt_stop)
        return if (state.isTesting) command(stop, CommandAA.TEST_STOP)
        else if (state.isRunning) command(stop, CommandAA.GPS_STOP)
        else command(carContext.getString(R.string.txt_start), CommandAA.GPS_START)
    }

    private fun soundAction() =
        if (soundOn.value) command("\uD83D\uDD07", CommandAA.SOUND_OFF) else command("\uD83D\uDD0A", CommandAA.SOUND_ON)

    /**
     * The radar state as text: the app's message while the radar is off, else the mode, the
     * camera ahead (limit, distance), the speed and a muted mark.
     */
    private fun radarMessage(): String {
        val state = serviceState.value
        if (!state.isRunning && !state.isTesting) return carContext.getString(R.string.aa_message)
        val lines = mutableListOf(
            carContext.getString(if (state.isTesting) R.string.test_started else R.string.service_started)
        )
        val cam = sharedRepo.distanceFlow.value
        if (cam.distanceStr.isNotEmpty()) lines.add("${cam.camSpeed} km/h  ${cam.distanceStr}")
        if (state.speed.isNotEmpty()) lines.add("${state.speed} km/h")
        if (!soundOn.value) lines.add("\uD83D\uDD07")
        return lines.joinToString("\n")
    }
}
