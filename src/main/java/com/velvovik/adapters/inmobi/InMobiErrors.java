package com.velvovik.adapters.inmobi;

import com.inmobi.ads.InMobiAdRequestStatus;

/**
 * InMobi request status to SDK error code: 3 no fill, 2 no connection, 0 any other failure.
 */
public final class InMobiErrors {

    public static int toErrorCode(InMobiAdRequestStatus status) {
        switch (status.getStatusCode()) {
            case NO_FILL:
                return 3;
            case NETWORK_UNREACHABLE:
                return 2;
            default:
                return 0;
        }
    }
}
