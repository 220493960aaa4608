/*
 * Shared base for LevelPlay interstitial and rewarded-video agents. It implements both SDK
 * listeners, so one class handles either format's callbacks. Subclasses register this object as
 * the SDK listener and load in prepare. onAdReady stores the AdInfo and calls startLoad, a show
 * adds this object as impression listener, and a close or show failure removes it. Impressions are
 * reported with the stored AdInfo, and getAdInfo and setNetworkName serve the bidding wrapper's
 * pricing and network naming.
 */
package com.velvovik.adapters.ironsource;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import kotlin.jvm.internal.Intrinsics;

public abstract class IronSourceFullscreenAgent extends com.velvovik.mediation.AdAgent implements
        LevelPlayRewardedVideoManualListener,
        LevelPlayInterstitialListener,
        IronSourceAdInfoProvider,
        ImpressionDataListener {

    public String networkName;
    /**
     * Replaced on ready and again on open, so impressions and getIdentifier use the AdInfo of the
     * ad actually opened.
     */
    public AdInfo adInfo;

    public IronSourceFullscreenAgent(String id) {
        super(id);
        Intrinsics.checkNotNullParameter(id, "id");
        setReady(true);
    }

    // Fullscreen listener
    public void onAdReady(AdInfo adInfo) {
        this.adInfo = adInfo;
        // creativeId is null when adInfo is null.
        this.creativeId = adInfo != null ? adInfo.getAuctionId() : null;
        startLoad();
    }

    public void onAdLoadFailed(IronSourceError error) {
        IronSourceAdHelper.reportLoadError(this, error);
    }

    public void onAdOpened(AdInfo adInfo) {
        this.adInfo = adInfo;
        notifyDisplayed();
    }

    public void onAdClosed(AdInfo adInfo) {
        // The impression listener added in showContent is removed both on close and on show failure.
        IronSource.removeImpressionDataListener(this);
        scheduleCloseCheck();
    }

    /**
     * Only the error message is used; the adInfo passed with the failure is not stored.
     */
    public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
        IronSource.removeImpressionDataListener(this);
        String errorMessage = error != null ? error.getErrorMessage() : null;
        onShowFailed(errorMessage == null ? "Empty error" : errorMessage);
    }

    public void onAdClicked(AdInfo adInfo) {
        onClick();
    }

    /**
     * The reward only sets the content flag; finishing the show is left to onAdClosed.
     */
    public void onAdRewarded(Placement placement, AdInfo adInfo) {
        setContentFlag();
    }

    /**
     * Overload from the rewarded manual listener; both click callbacks lead to onClick.
     */
    public void onAdClicked(Placement placement, AdInfo adInfo) {
        onClick();
    }

    public void onAdShowSucceeded(AdInfo adInfo) {

    }

    // Lifecycle
    @Override
    public void dispose() {
        super.dispose();
        // adInfo is cleared after super.dispose, so getIdentifier falls back to placementId from
        // then on.
        this.adInfo = null;
    }

    // Add IronSource helper
    @Override
    public void onImpressionSuccess(ImpressionData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        IronSourceAdHelper.reportImpression(this, data, this.adInfo);
    }

    @Override
    public AdInfo getAdInfo() {
        return this.adInfo;
    }

    @Override
    public void setNetworkName(String name) {
        this.networkName = name;
    }

    @Override
    public String getNetwork() {
        String name = this.networkName;
        // Reports IronSource until the bidding wrapper sets a resolved network name.
        return name != null ? name : "IronSource";
    }

    @Override
    public String getIdentifier() {
        String instanceId;
        AdInfo adInfo = this.adInfo;
        return (adInfo == null || (instanceId = adInfo.getInstanceId()) == null) ? this.placementId : instanceId;
    }
}
