package com.velvovik.internal.services

import android.util.Log

/** Errors the SDK handled instead of crashing. */
class ErrorReporter {
    fun dispatchHandledError(error: Throwable) {
        Log.e("CAS.AI", "Handled error: " + error.javaClass.name, error)
    }
}
