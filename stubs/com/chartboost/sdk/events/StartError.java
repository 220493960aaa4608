// Stand-in for the Chartboost SDK (no registry serves it): why the start failed.
package com.chartboost.sdk.events;

public final class StartError {

    private final Code code;

    public StartError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

    public enum Code {
        INVALID_CREDENTIALS
    }
}
