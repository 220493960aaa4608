package com.velvovik.mediation;

import com.velvovik.internal.ErrorCodes;

public final class AdapterCallRunnable implements Runnable {
    public final AdAgent agent;
    public final String reason;
    public final int reasonCode;
    public final int result;

    /**
     * i is the reason code and i2 the result, in that order.
     */
    public AdapterCallRunnable(AdAgent agent, String reason, int i, int i2) {
        this.agent = agent;
        this.reason = reason;
        this.reasonCode = i;
        this.result = i2;
    }


    @Override
    public final void run() {
        AdAgent agent = this.agent;
        String reason = this.reason;
        int reasonCode = this.reasonCode;
        int result = this.result;
        // A null reason is replaced by the ErrorCodes message for reasonCode, so the callback gets
        // the caller's text or the standard one.
        if (reason == null) {
            reason = ErrorCodes.errorMessage(reasonCode);
        }
        agent.onLoadFailed(reasonCode, result, reason);
    }
}
