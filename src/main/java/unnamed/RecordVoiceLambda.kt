package unnamed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * Fills the recordings LazyColumn (mode 3). The five untyped slots are cast, so a slot holding the
 * wrong type throws ClassCastException.
 */
class RecordVoiceLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val mode: Int
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        when (mode) {
            else -> {
                // Fills the recordings LazyColumn with one item per list entry.
                val list = first as List<*>
                val firstState = second as State<*>
                val viewModel = third as MainViewModel
                val secondState = fourth as State<*>
                val thirdState = fifth as State<*>
                val scope = input as LazyListScope
                // One item per list entry, keyed by position. Tapping the record button starts or
                // stops recording of this phrase, tapping play starts or stops its playback.
                scope.items(list) { item ->
                    val name = (item as PhraseItem).name
                    showPhraseRecordItemDefault(
                        item,
                        firstState.value == name,
                        secondState.value == name,
                        (thirdState.value as Set<*>).contains(name),
                        { if (firstState.value == name) viewModel.stopRecording() else viewModel.startRecording(name) },
                        { if (secondState.value == name) viewModel.stopPlaying() else viewModel.startPlaying(name) }
                    )
                }
                // Function1 must return a value; this branch only adds items.
                return Unit
            }
        }
    }
}
