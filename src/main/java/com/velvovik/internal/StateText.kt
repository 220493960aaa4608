/*
 * Maps a network or unit state code to display text. Codes outside 0 to 8, such as 9, show as
 * "State 9".
 */
package com.velvovik.internal

/** Text of a network or unit state. */
object StateText {
    @JvmStatic
    fun of(state: Int): String = when (state) {
        0 -> "Ready"
        1 -> "Pending"
        2 -> "Loading"
        3 -> "Error"
        4 -> "Timeout"
        5 -> "Init failed"
        6 -> "Not supported"
        7 -> "Ignored"
        8 -> "Skipped"
        else -> "State $state"
    }
}
