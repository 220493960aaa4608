// Stand-in for the IronSource (LevelPlay) SDK (an ad service, DESIGN decision 4):
// an error code with its message.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    /** No fill of an interstitial load, or a show with nothing loaded. */
    public static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;
    /** No fill of a banner load. */
    public static final int ERROR_BN_LOAD_NO_FILL = 606;
    /** No fill of a rewarded video load. */
    public static final int ERROR_RV_LOAD_NO_FILL = 1058;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }
}
