/*
 * Fixed command set: NO plus on/off or start/stop pairs for GPS, test and sound.
 */
package org.garlefen.antiradar.data

enum class CommandAA {
    NO,
    GPS_START,
    GPS_STOP,
    TEST_START,
    TEST_STOP,
    SOUND_ON,
    SOUND_OFF
}
