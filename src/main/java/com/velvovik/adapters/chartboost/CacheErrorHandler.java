/*
 * Turns a Chartboost cache result into an AdAgent call: a null error completes the load through
 * startLoad, and each CacheError code goes to dispatchError, a direct postDelayed, or a message
 * posted with code 0 or 2.
 */
package com.velvovik.adapters.chartboost;

import com.chartboost.sdk.events.CacheError;

import com.velvovik.mediation.AdAgent;

public final class CacheErrorHandler {

    public static final void handleCacheError(AdAgent agent, CacheError error) {
        if (error == null) {
            agent.startLoad();
            return;
        }
        String errorMessage;
        int errorCode = 0;
        switch (error.getCode()) {
            case INTERNET_UNAVAILABLE:
            case NETWORK_FAILURE:
                // Both network codes post code 2 with the enum name as the message, e.g.
                // postDelayed(2, -1, "NETWORK_FAILURE").
                errorCode = 2;
                errorMessage = error.getCode().name();
                break;

            case NO_AD_FOUND:
                agent.dispatchError(3);
                return;

            case BANNER_DISABLED:
                agent.postDelayed(6, -1, "Disabled banner format");
                return;

            case INTERNAL:
                Throwable exception = error.getException();
                // A missing exception or a null message falls back to the fixed text, with code 0.
                errorMessage = exception != null && exception.getMessage() != null
                        ? exception.getMessage() : "Current country not supported";
                break;

            default:
                errorMessage = error.getCode().name() + " " + error.getException();
                break;
        }
        agent.postDelayed(errorCode, -1, errorMessage);
    }
}
