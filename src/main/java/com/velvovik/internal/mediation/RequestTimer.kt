package com.velvovik.internal.mediation

import com.velvovik.mediation.AdAgent
import com.velvovik.sdk.base.Task
import com.velvovik.sdk.base.TaskScheduler
import java.lang.ref.WeakReference

/**
 * Starts one agent's load and times it out: if the load has not ended when the timer fires, the
 * agent gets onLoadTimeout. The agent is held weakly.
 */
class RequestTimer : Runnable {
    private var agentRef: WeakReference<AdAgent>? = null
    private var task: Task? = null

    val isActive: Boolean
        get() = task != null

    fun isScheduledFor(agent: AdAgent) = agentRef?.get() === agent

    fun schedule(agent: AdAgent) {
        cancel()
        agentRef = WeakReference(agent)
        task = TaskScheduler.schedule(LOAD_TIMEOUT, this)
        agent.load()
    }

    fun cancel() {
        task?.cancel()
        task = null
        agentRef = null
    }

    /**
     * The agent stays registered while it reports the timeout, so its listener still finds it
     * through isScheduledFor and then cancels.
     */
    override fun run() {
        task = null
        agentRef?.get()?.onLoadTimeout()
    }

    companion object {
        const val LOAD_TIMEOUT = 30_000
    }
}
