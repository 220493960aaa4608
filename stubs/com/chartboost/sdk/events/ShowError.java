// Stand-in for the Chartboost SDK (no registry serves it): why a show failed.
package com.chartboost.sdk.events;

public final class ShowError {

    private final Code code;

    public ShowError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

    /** The cause; the stand-in's errors have none. */
    public Exception getException() {
        return null;
    }

    public enum Code {
        NO_CACHED_AD, SESSION_NOT_STARTED
    }
}
