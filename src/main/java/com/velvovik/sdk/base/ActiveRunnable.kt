/*
 * Task whose run() stores invoke()'s result as its active flag, so repeating stops once invoke
 * returns false.
 */
package com.velvovik.sdk.base

import android.os.Handler

/** Repeating task: run() keeps it active while [invoke] returns true. */
abstract class ActiveRunnable : Task {
    private var active = true
    private var handler: Handler? = null

    abstract fun invoke(): Boolean

    override fun run() {
        active = invoke()
    }

    override fun isActive(): Boolean = active

    override fun cancel() {
        active = false
        handler?.removeCallbacks(this)
        handler = null
    }

    /**
     * Attaching a handler re-arms a task that was cancelled or whose invoke returned false.
     */
    override fun setHandler(handler: Handler?) {
        active = true
        this.handler = handler
    }
}
