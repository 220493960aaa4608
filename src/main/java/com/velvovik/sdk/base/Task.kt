package com.velvovik.sdk.base

import android.os.Handler

/** A scheduled, cancellable piece of work. */
interface Task : Runnable {
    fun cancel()
    fun isActive(): Boolean
    fun setHandler(handler: Handler?)
}
