package unnamed

import kotlinx.coroutines.flow.FlowCollector
import org.garlefen.antiradar.data.CommandAA
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * Collectors that BackgroundJobs starts for MainViewModel: kind 0 carries out the commands of the
 * Android Auto screen, kind 1 answers a change of the mute switch with its sound.
 */
class ViewModelCollector(private val viewModel: MainViewModel, private val kind: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (kind == 0) {
            when (value as CommandAA) {
                CommandAA.GPS_START -> viewModel.onStartRadarClick()
                CommandAA.GPS_STOP -> viewModel.stopGpsMode()
                CommandAA.TEST_START -> viewModel.startTest()
                CommandAA.TEST_STOP -> viewModel.stopTest()
                CommandAA.SOUND_ON -> viewModel.sharedRepo.activeState.value = true
                CommandAA.SOUND_OFF -> viewModel.sharedRepo.activeState.value = false
                CommandAA.NO -> {}
            }
            // Carried out: the store goes back to NO, so the car's next press of the same button counts
            viewModel.sharedRepo.stateEnum.value = CommandAA.NO
        } else {
            viewModel.mySound.addDeferredSound(if (value as Boolean) "sound_on" else "sound_off", false)
        }
    }
}
