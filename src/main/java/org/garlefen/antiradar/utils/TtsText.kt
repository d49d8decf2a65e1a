package org.garlefen.antiradar.utils

import javax.inject.Inject

/**
 * The phrases the app speaks, one "name;text" entry each: name is the voice file played
 * (voice/.../name.mp3 or my/name.mp3), text is what to say when recording one's own voice.
 */
class TtsText @Inject constructor() {
    val phrases = listOf(
        "start;Radar started",
        "stop;Radar stopped",
        "test;Test mode",
        "off;Off",
        "name;This is my voice",
        "out;No cameras ahead",
        "attention;Attention",
        "oy;Oy",
        "karaul;Help",
        "sound_on;Sound on",
        "sound_off;Sound off",
        "sound_test;Sound test"
    )
}
