/*
 * A callback whose caseId, fixed at construction, picks the setting that each incoming value
 * updates. Integer cases store the value in state and pass it on to the view model. Cases 4 to 8
 * flip the stored Boolean and forward the incoming value as it is. Every caseId outside 0 to 10
 * expects a CountryInfo.
 */
package unnamed

import androidx.compose.runtime.MutableState
import org.garlefen.antiradar.data.CountryInfo
import org.garlefen.antiradar.viewmodel.MainViewModel

class SettingsChangeHandler(val viewModel: MainViewModel, val state: MutableState<Any>, val caseId: Int) : (Any) -> Unit
{
    override fun invoke(value: Any)
    {
        // Each cast throws ClassCastException if value, or the stored state, has a different
        // runtime type.
        when (caseId)
        {
            0 ->
            {
                state.value = value as Int
                viewModel.saveAudioChannel(state.value as Int)
            }
            1 ->
            {
                state.value = value as Int
                viewModel.saveAudioDuck(state.value as Int)
            }
            2 ->
            {
                state.value = value as Int
                viewModel.saveAudioChannel(state.value as Int)
            }
            3 ->
            {
                state.value = value as Int
                viewModel.saveAudioDuck( state.value as Int)
            }
            4 ->
            {
                // The stored flag is toggled whatever value holds. For example, with state false
                // and value false, sayNoCams gets false and state becomes true.
                state.value = !(state.value as Boolean)
                viewModel.sayNoCams(value as Boolean)
            }
            5 ->
            {
                // Cases 5 to 8 call the view model before toggling state, while case 4 toggles
                // first.
                viewModel.sayNoCamsKm(value as Boolean)
                state.value = !(state.value as Boolean)
            }
            6 ->
            {
                viewModel.optionShowVideo( value as Boolean)
                state.value = !(state.value as Boolean)
            }
            7 ->
            {
                viewModel.optionSystemGps( value as Boolean)
                state.value = !(state.value as Boolean)
            }
            8 ->
            {
                viewModel.optionBiDirCams( value as Boolean)
                state.value = !(state.value as Boolean)
            }
            9 ->
            {
                state.value = value as Int
                viewModel.selectDayNight(state.value as Int)
            }
            10 ->
            {
                // The cast smart-casts value to Int, so the assignment below stores an Int.
                value as Int
                 state.value = value
                viewModel.processOverlayCorner(state.value as Int)
            }
            else->
            {
                // State keeps only the country field, while saveCountry receives the whole
                // CountryInfo.
                state.value = (value as CountryInfo).country
                viewModel.saveCountry(value)
            }
        }
    }
}
