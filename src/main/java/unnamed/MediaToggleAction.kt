/*
 * Toggles recording when kind is 0, and playback for any other kind. It stops the action if this
 * phrase is the active one and otherwise starts it for this phrase.
 */
package unnamed

import androidx.compose.runtime.State

import org.garlefen.antiradar.viewmodel.MainViewModel

class MediaToggleAction(val item: PhraseItem, val vm: MainViewModel, val activeName: State<String?>, val kind: Int) : () -> Unit {
    public override fun invoke() {
        if (kind == 0) {
            if (activeName.value == item.name) vm.stopRecording()
            else vm.startRecording(item.name)
        }
        else {
            if (activeName.value == item.name) vm.stopPlaying()
            else vm.startPlaying(item.name)
        }
    }
}
