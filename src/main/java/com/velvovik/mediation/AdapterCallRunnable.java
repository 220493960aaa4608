/*
 * Delivers a deferred load failure to an AdAgent, passing the error code, retry delay and message
 * to onLoadFailed.
 */
package com.velvovik.mediation;

import com.velvovik.internal.ErrorCodes;

public final class AdapterCallRunnable implements Runnable {
    public final AdAgent agent;
    public final String reason;
    public final int reasonCode;
    public final int retryDelay;

    /**
     * reasonCode is the error code and retryDelay the suggested retry delay in ms.
     */
    public AdapterCallRunnable(AdAgent agent, String reason, int reasonCode, int retryDelay) {
        this.agent = agent;
        this.reason = reason;
        this.reasonCode = reasonCode;
        this.retryDelay = retryDelay;
    }


    @Override
    public final void run() {
        String reason = this.reason;
        // Callers may pass a null reason; the message ErrorCodes gives for reasonCode is then used
        // instead.
        if (reason == null) {
            reason = ErrorCodes.errorMessage(reasonCode);
        }
        agent.onLoadFailed(reasonCode, retryDelay, reason);
    }
}
