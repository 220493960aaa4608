/*
 * Maps SDK error codes to log text. Both 3 and 1001 give "No Fill". Any other code falls through
 * unchanged, so 7 prints as "Error code 7".
 */
package com.velvovik.internal

/** Text of the SDK's error codes. */
object ErrorCodes {
    @JvmStatic
    fun errorMessage(code: Int): String = when (code) {
        0 -> "Internal error"
        2 -> "No internet connection detected"
        3 -> "No Fill"
        6 -> "Invalid configuration"
        1001 -> "No Fill"
        1002 -> "Manager is disabled or not initialized yet"
        1004 -> "Request failed"
        2001 -> "The interval between impressions has not passed yet"
        2002 -> "Another ad is already displayed"
        2003 -> "The app is not in the foreground"
        else -> "Error code $code"
    }
}
