/*
 * Wraps an Inneractive ad-view spot as a BannerAgent. prepare builds a unit controller and a spot,
 * registers this object as listener on both, and starts a request. A successful, ready request
 * binds the controller into a new RelativeLayout, which getView then returns. A failed request
 * hands its code to InneractiveAdHelper. Expand and collapse events toggle refreshPaused,
 * impressions record the creative id and report revenue, and dispose drops the controller and
 * container and destroys the spot.
 */
package com.velvovik.adapters.exchange;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;

import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.BannerAgent;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

public final class InneractiveBannerAd extends BannerAgent implements
        InneractiveAdSpot.RequestListener,
        InneractiveAdViewEventsListenerWithImpressionData {

    // When set, the spot loads this markup instead of requesting an ad by placement id.
    public final String adMarkup;

    /**
     * Held so onInneractiveSuccessfulAdRequest can bind it. dispose nulls it, so a success that
     * arrives afterwards takes the null-ad error path.
     */
    public InneractiveAdViewUnitController unitController;
    public InneractiveAdSpot adSpot;
    /**
     * Null until a successful, ready request, so getView returns null before that and after
     * dispose.
     */
    public ViewGroup adContainer;

    /**
     * adMarkup is always null from this constructor, so prepare always takes the placement-id
     * request path.
     */
    public InneractiveBannerAd(String id) {
        super(id);
        this.adMarkup = null;
        setReady(true);
    }

    @Override
    public void prepare() {
        InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
        controller.setEventsListener(this);
        unitController = controller;

        InneractiveAdSpot spot = InneractiveAdSpotManager.get().createSpot();
        spot.addUnitController(controller);
        spot.setRequestListener(this);
        if (adMarkup == null) {
            spot.requestAd(new InneractiveAdRequest(placementId));
        } else spot.loadAd(adMarkup);
        adSpot = spot;
    }

    @Override
    public View getView() {
        return adContainer;
    }

    @Override
    public void onAdExpanded(InneractiveAdSpot ad) {
        // Refresh stays paused while the ad is expanded and resumes on collapse.
        refreshPaused.set(true);
    }

    @Override
    public void onAdCollapsed(InneractiveAdSpot ad) {
        refreshPaused.set(false);
    }

    @Override
    public void onAdResized(InneractiveAdSpot ad) {
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot ad) {
    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot ad) {
    }

    @Override
    public void onAdEnteredErrorState(InneractiveAdSpot ad,
                                      InneractiveUnitController.AdDisplayError error) {
        // A null error reaches postDelayed as a null message with code 0.
        postDelayed(0, -1, error != null ? error.getLocalizedMessage() : null);
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot ad) {
        InneractiveAdViewUnitController controller = unitController;
        if (ad == null || controller == null) {
            postDelayed(0, -1, "Request successful but ad is null");
            return;
        }
        // A successful request whose spot isn't ready is reported with code 1001 instead of being
        // bound.
        if (ad.isReady()) {
            // The container is built from the registry's context and sized by createLayoutParams
            // before the controller is bound into it.
            RelativeLayout layout = new RelativeLayout(
                    ServiceRegistry.contextService.getContext());
            layout.setLayoutParams(createLayoutParams());
            controller.bindView(layout);
            adContainer = layout;
            // The spot reported by the callback replaces the one stored in prepare.
            adSpot = ad;
            startLoad();
        } else {
            postDelayed(1001, -1, "Request successful but ad is not ready");
        }
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot,
                                             InneractiveErrorCode errorCode) {
        InneractiveAdHelper.reportError(this, errorCode);
    }

    @Override
    public void dispose() {
        super.dispose();
        unitController = null;
        adContainer = null;
        // The spot is destroyed only if one exists. Clearing it afterwards makes canLoad return
        // false from then on.
        InneractiveAdSpot spot = adSpot;
        if (spot != null) spot.destroy();
        adSpot = null;
    }

    @Override
    public boolean canLoad() {
        // Requires a spot on top of the base checks, so this is false before prepare and after
        // dispose.
        return super.canLoad() && adSpot != null;
    }

    /**
     * Left empty; the impression work happens in the overload that receives ImpressionData.
     */
    @Override
    public void onAdImpression(InneractiveAdSpot ad) {
    }

    @Override
    public void onAdClicked(InneractiveAdSpot ad) {
        onClick();
    }

    @Override
    public void onAdImpression(InneractiveAdSpot adSpot, ImpressionData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The creative id is stored before reporting, so it is already set when the revenue or
        // listener call runs.
        creativeId = data.getCreativeId();
        InneractiveAdHelper.reportImpression(this, data);
    }

}
