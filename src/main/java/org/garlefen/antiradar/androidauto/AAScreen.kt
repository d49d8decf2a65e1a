package org.garlefen.antiradar.androidauto

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Template
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.garlefen.antiradar.R
import org.garlefen.antiradar.mvi.ServiceState
import org.garlefen.antiradar.repository.SharedRepo
import timber.log.Timber

class AAScreen @Inject constructor(carContext: CarContext, private val sharedRepo: SharedRepo) : Screen(carContext) {
    val soundOn: StateFlow<Boolean> = sharedRepo.soundOn
    val serviceState: StateFlow<ServiceState> = sharedRepo.serviceState
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob()) // SupervisorJob() keeps a failing child from cancelling the others.

    init {
        Timber.d("AAScreen - init")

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
            sharedRepo.serviceState.collect {
                invalidate()
            }
        }
    }

    override fun onGetTemplate(): Template {
        // Loaded outside the try, so a failure here is not caught. The fallback reuses the same
        // text.
        val s = carContext.getString(R.string.aa_message)
        try {
            Timber.d("onGetTemplate - before return")
            val template = MessageTemplate.Builder(s).build()
            return template
        } catch (e: Exception) {
            Timber.e("onGetTemplate - error=$e")
            Timber.d("onGetTemplate - before return after error")
            // This repeats the same build, so if it throws again the exception leaves
            // onGetTemplate.
            return MessageTemplate.Builder(s).build()
        }
    }
}
