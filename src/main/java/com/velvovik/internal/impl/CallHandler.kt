package com.velvovik.internal.impl

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log
import com.velvovik.internal.services.ServiceRegistry
import com.velvovik.sdk.base.ActiveRunnable
import com.velvovik.sdk.base.Task
import com.velvovik.mediation.WeakReferenceDelegate
import java.lang.ref.WeakReference

/**
 * Posted runnables run through runAction. Outside strictMode their exceptions are logged and
 * reported instead of escaping the looper.
 */
class CallHandler(loop: Looper) : Handler(loop) {

    /**
     * Invokes the specified task on the current thread,
     * and ensures that exceptions do not fall outside the scope.
     *
     * @param runnable the object that has its run method invoked.
     * @param remain the delay used to post the runnable again while it stays active.
     */
    fun runAction(remain: Int, runnable: Runnable) {
        try {
            runnable.run()
            // An ActiveRunnable that is still active is posted again with remain as the delay. A
            // remain of 5 or less never repeats.
            if (remain > 5 && runnable is ActiveRunnable && runnable.isActive()) {
                postAction(remain, runnable)
            }
        } catch (e: Throwable) {
            if (ServiceRegistry.strictMode) {
                throw e
            } else {
                try {
                    Log.e("CAS.AI", "CallHandler: " + e.javaClass.name, e)
                    if (looper == Looper.myLooper()) {
                        ServiceRegistry.errorReporter.dispatchHandledError(e)
                    } else {
                        ServiceRegistry.errorReporter.dispatchHandledError(e)
                    }
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Pushes runnable in to queue.
     *
     * @param delay optional - The delay time to send job in milliseconds.
     * A delay of 50 milliseconds or more is sent as a delayed message.
     * @param runnable the object that has its run method invoked.
     * @return optional [Task] if delayed dispatch.
     */
    fun postAction(delay: Int, runnable: Runnable): Task? {
        if (delay < 50) {
            // A delay below 1 on this handler's own looper runs synchronously, before postAction
            // returns.
            if (delay < 1 && looper == Looper.myLooper()) {
                runAction(0, runnable)
            } else {
                this.post(runnable)
            }
            return null
        }
        // arg1 carries the delay so dispatchMessage can hand it to runAction. For example, with
        // delay 1000 the runnable runs at uptime + 1000, then repeats every 1000 ms while active.
        val message = Message.obtain(this, runnable)
        // The message callback stays the original runnable. A Task is bound to this handler, and
        // anything else is wrapped in WeakJob for cancellation.
        val job = (runnable as? Task)?.also { it.setHandler(this) } ?: WeakJob(this, runnable)
        message.arg1 = delay
        try {
            if (this.sendMessageAtTime(message, SystemClock.uptimeMillis() + delay)) {
                return job
            } else {
                Log.e("CAS.AI", "CallHandler send job failed. See warnings for information.")
            }
        } catch (e: IllegalStateException) {
            Log.e("CAS.AI", "CallHandler send job failed: ${e.javaClass.name}", e)
        }
        // Null means nothing was scheduled. Immediate posts return null too.
        return null
    }

    override fun dispatchMessage(message: Message) {
        // Messages without a callback are ignored.
        message.callback?.let { runnable ->
            runAction(message.arg1, runnable)
        }
    }

    /**
     * The runnable is held weakly. Once it is collected or cancelled, isActive is false and run
     * does nothing.
     */
    class WeakJob(
        private var handler: Handler?,
        work: Runnable
    ) : Task {

        private var work: Runnable? by WeakReferenceDelegate(WeakReference(work))

        override fun cancel() {
            work?.let { work ->
                handler?.removeCallbacks(work)
                this.work = null
            }
            handler = null
        }

        override fun isActive(): Boolean = work != null && handler != null

        override fun setHandler(handler: Handler?) {
            this.handler = handler
        }

        override fun run() {
            work?.run()
        }
    }
}
