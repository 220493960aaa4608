// Stand-in for the InMobi SDK (an ad service, DESIGN decision 4):
// the status of a request.
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    private final StatusCode statusCode;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return statusCode.message;
    }

    public enum StatusCode {
        NO_ERROR(null),
        NO_FILL("Ad request successful but no ad was served."),
        NETWORK_UNREACHABLE("Network unreachable");

        final String message;

        StatusCode(String message) {
            this.message = message;
        }
    }
}
