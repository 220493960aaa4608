// Stand-in for the Chartboost SDK (no registry serves it): why a click failed (the stand-in's clicks never fail).
package com.chartboost.sdk.events;

public final class ClickError {

    private final Code code;

    public ClickError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

    public enum Code {
        INTERNAL
    }
}
