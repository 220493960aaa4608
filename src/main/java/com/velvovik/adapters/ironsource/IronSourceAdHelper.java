package com.velvovik.adapters.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.velvovik.mediation.AdAgent;

/**
 * Maps IronSource load errors and impressions onto the agent's callbacks.
 */
public final class IronSourceAdHelper {

    /**
     * Turns an IronSource load error into the agent's failure: a no-fill code gives no fill, 520 no
     * connection, any other code a plain failure with the SDK's message.
     */
    public static void reportLoadError(AdAgent agent, IronSourceError error) {
        if (error == null) {
            agent.postDelayed(0, -1, "Empty error");
            return;
        }
        switch (error.getErrorCode()) {
            case IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW:
            case IronSourceError.ERROR_BN_LOAD_NO_FILL:
            case IronSourceError.ERROR_RV_LOAD_NO_FILL:
                agent.dispatchError(3);
                break;
            case 520:
                agent.dispatchError(2);
                break;
            default:
                agent.postDelayed(0, -1, error.getErrorMessage());
        }
    }

    /**
     * Reports an impression's revenue (USD per impression) to the agent, taken from the impression
     * data or else from the ad info. Without any value only the impression is counted.
     */
    public static void reportImpression(AdAgent agent, ImpressionData data, AdInfo adInfo) {
        Double revenue = data.getRevenue();
        if (revenue == null && adInfo != null) revenue = adInfo.getRevenue();
        agent.updateRevenue(0, revenue != null ? revenue : 0.0);
    }
}
