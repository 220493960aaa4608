package com.velvovik.sdk.base

import android.os.Looper
import com.velvovik.internal.impl.CallHandler
import com.velvovik.internal.impl.CasThreadFactory
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** The SDK scheduler: a [CallHandler] on the main looper plus a background executor. */
object TaskScheduler {
    @JvmField
    val handler = CallHandler(Looper.getMainLooper())

    @JvmField
    val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool(CasThreadFactory())

    /** Runs on the main looper after the current message. */
    @JvmStatic
    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    /** Runs at once on the main thread, else posts to it. */
    @JvmStatic
    fun postNow(runnable: Runnable) {
        handler.postAction(0, runnable)
    }

    @JvmStatic
    fun invokeOnMainThread(runnable: Runnable) {
        if (Looper.myLooper() == handler.looper) handler.runAction(0, runnable) else handler.post(runnable)
    }

    /** Delayed run on the main looper; a [Callable] is run through its call(). */
    @JvmStatic
    fun postDelayed(delay: Long, runnable: Runnable): Task? {
        val work = if (runnable is Callable<*>) Runnable { runnable.call() } else runnable
        return handler.postAction(delay.toInt(), work)
    }

    /** Runs after [delay] ms on the main looper; the result cancels it (null for short delays). */
    @JvmStatic
    fun schedule(delay: Int, runnable: Runnable): Task? = handler.postAction(delay, runnable)

    /** Calls [callable] on the main thread and waits at most [timeout] ms for its result. */
    @JvmStatic
    fun callOnMainThread(timeout: Long, callable: Callable<Any?>): Any? {
        val task = FutureTask(callable)
        if (Looper.myLooper() == handler.looper) task.run() else handler.post(task)
        return try {
            task.get(timeout, TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            null
        }
    }

    /** Queues work for the SDK handler (main looper), off the caller's current call path. */
    @JvmStatic
    fun execute(runnable: Runnable) {
        handler.post(runnable)
    }
}
