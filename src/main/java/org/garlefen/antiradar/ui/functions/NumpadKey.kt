/*
 * Key kinds a numeric keypad can emit: digit, backspace or enter.
 */
package org.garlefen.antiradar.ui.functions

interface NumpadKey {
    data class Digit(val char: Char) : NumpadKey
    data object Backspace : NumpadKey
    data object Enter : NumpadKey
}
