// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// the response of one load; its id is made locally, one per loaded ad.
package com.google.android.gms.ads;

import java.util.UUID;

public final class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();

    public ResponseInfo() {
    }

    public String getResponseId() {
        return responseId;
    }
}
