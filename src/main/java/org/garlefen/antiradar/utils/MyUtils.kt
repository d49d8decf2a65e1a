package org.garlefen.antiradar.utils

/**
 * Small helpers shared by the settings, licence and GPS code.
 */
object MyUtils {

    // The voice volume is a percentage: up to 100 it scales the player's volume; above 105 each
    // point over 100 raises the loudness boost by 60.
    fun calculateVolume() {
        MySettings.volumeKoefVoice = (MySettings.look.volumeVoice.toFloat() / 100).coerceAtMost(1.0f)
        MySettings.loudness = 0
        if (MySettings.look.volumeVoice > 105) {
            MySettings.loudness = ((MySettings.look.volumeVoice - 100).toFloat() * 6000.0 / 100.0).toInt()
        }
    }
}
