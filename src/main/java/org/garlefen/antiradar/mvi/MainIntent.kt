/*
 * A closed set of singleton commands, so a when over MainIntent can be exhaustive and every new
 * object must be handled there.
 */
package org.garlefen.antiradar.mvi

// --- INPUTS: Намеренья пользователя ---

sealed class MainIntent {
    object StartService : MainIntent()
    object StopService : MainIntent()
    object StartTest : MainIntent()     // Старт теста
    object StopTest : MainIntent()      // СТОП теста
    object VolumeOff : MainIntent()
    object UpdateDatabase : MainIntent()

    object OpenSettings : MainIntent()
}
