package com.velvovik.internal.impl

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Threads come from the default factory and are renamed CASHandler-1, CASHandler-2 and so on. The
 * atomic counter gives concurrent calls distinct numbers.
 */
class CasThreadFactory : ThreadFactory {

    /**
     * The thread factory used to create new threads.
     */
    private val defaultFactory: ThreadFactory = Executors.defaultThreadFactory()

    /**
     * The count of threads already created by this factory.
     */
    private val threadCount = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        val result = defaultFactory.newThread(r)
        result.name = "CASHandler-${threadCount.incrementAndGet()}"
        return result
    }
}
