package com.velvovik.adapters;

import com.velvovik.mediation.BannerAgent;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.NetworkWrapper;

/**
 * Base of the adapters' network wrappers. The unit ids come from the settings JSON of the network's
 * unit config (which also gives the "appId"): one id per format ("banner", "interstitial",
 * "rewarded", "native"), or the bidding fields that getRemoteField names, e.g. "inter_rtb".
 */
public abstract class AdapterWrapper extends NetworkWrapper {

    protected AdapterWrapper(String net) {
        super(net);
    }

    /**
     * The value of key in the unit's settings, "" when absent.
     */
    public static String setting(NetworkInfo info, String key) {
        return info.getParsedSettings().optString(key);
    }

    /**
     * The bidding placement of the unit for the ad type, "" when the unit has none.
     */
    public String rtbPlacement(int adType, NetworkInfo info, ads.AdSize size) {
        String field = getRemoteField(adType, size, false, false);
        return field == null ? "" : setting(info, field);
    }

    /**
     * A new banner agent with the size it is created for.
     */
    public static BannerAgent sized(BannerAgent agent, ads.AdSize size) {
        agent.size = size;
        return agent;
    }

    @Override
    public String getVersionAndVerify() {
        return getRequiredVersion();
    }
}
