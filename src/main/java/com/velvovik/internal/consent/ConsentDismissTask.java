package com.velvovik.internal.consent;

import ads.ConsentFlow;

/**
 * Runs the dismiss listener with the status code. Any Throwable is logged rather than thrown.
 */
public final class ConsentDismissTask implements Runnable {

    public final ConsentFlow.OnDismissListener callback;
    public final int code;

    public ConsentDismissTask(ConsentFlow.OnDismissListener listener, int code) {
        this.callback = listener;
        this.code = code;
    }

    @Override
    public final void run() {
        try {
            callback.onConsentFlowDismissed(code);
        } catch (Throwable error) {
            com.velvovik.internal.ErrorLog.logError(error, "The Consent Flow on dismiss listener error: ", error);
        }
    }
}
