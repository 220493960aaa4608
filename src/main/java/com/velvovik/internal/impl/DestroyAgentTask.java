package com.velvovik.internal.impl;

import com.velvovik.internal.content.HiddenPageAgent;

/** SDK background work by id: 6 = destroy the agent of a replaced banner. */
public final class DestroyAgentTask implements Runnable {
    private final Object target;
    private final int id;

    public DestroyAgentTask(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        if (id == 6) {
            ((HiddenPageAgent) target).getAgent().destroy();
        }
    }
}
