/*
 * Maps AdMob load error codes to text. Codes with no case, such as 5, become "Error code 5".
 */
package com.velvovik.internal

/** Text of AdMob load error codes. */
object AdErrors {
    @JvmStatic
    fun describe(code: Int): String = when (code) {
        0 -> "Internal error"
        1 -> "Invalid request"
        2 -> "Network error"
        3 -> "No fill"
        8 -> "Invalid app id"
        9 -> "Mediation no fill"
        else -> "Error code $code"
    }
}
