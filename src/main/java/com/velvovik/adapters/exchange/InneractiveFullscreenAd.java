/*
 * Wraps an Inneractive fullscreen spot as an AdAgent. prepare chains a video content controller
 * into a fullscreen unit controller and registers this object as the events, reward and request
 * listener. It then stores the spot and starts the request. A successful request calls startLoad,
 * and a failed one goes to InneractiveAdHelper.reportError. showContent shows the ad on the given
 * activity only when the spot's selected controller is a fullscreen one and the spot is ready.
 * Later callbacks report impression, click, reward, dismissal and display errors to the agent.
 */
package com.velvovik.adapters.exchange;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import com.velvovik.mediation.AdAgent;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

public final class InneractiveFullscreenAd extends AdAgent implements
        InneractiveAdSpot.RequestListener,
        InneractiveFullscreenAdEventsListenerWithImpressionData,
        InneractiveFullScreenAdRewardedListener {

    // When set, the spot loads this markup instead of requesting an ad by placement id.
    public final String adMarkup;
    public InneractiveAdSpot adSpot;

    /**
     * Leaves adMarkup null, so prepare always requests by placement id.
     */
    public InneractiveFullscreenAd(String id) {
        super(id);
        this.adMarkup = null;
        setReady(true);
    }

    @Override
    public void prepare() {
        InneractiveFullscreenVideoContentController contentController =
                new InneractiveFullscreenVideoContentController();
        InneractiveFullscreenUnitController controller =
                new InneractiveFullscreenUnitController();
        controller.addContentController(contentController);
        controller.setEventsListener(this);
        controller.setRewardedListener(this);

        InneractiveAdSpot spot = InneractiveAdSpotManager.get().createSpot();
        // The spot is stored before the request starts, so dispose and canLoad see it even while
        // the request is still in flight.
        adSpot = spot;
        spot.addUnitController(controller);
        spot.setRequestListener(this);
        if (adMarkup == null) {
            spot.requestAd(new InneractiveAdRequest(placementId));
        } else spot.loadAd(adMarkup);
    }

    @Override
    public boolean canLoad() {
        return super.canLoad() && adSpot != null;
    }

    @Override
    public void onAdImpression(InneractiveAdSpot ad) {
    }

    @Override
    public void onAdClicked(InneractiveAdSpot ad) {
        onClick();
    }

    @Override
    public void onAdDismissed(InneractiveAdSpot ad) {
        // Dismissal only schedules a close check on the agent.
        scheduleCloseCheck();
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot ad) {
    }

    @Override
    public void onAdRewarded(InneractiveAdSpot ad) {
        // A reward sets the agent's content flag.
        setContentFlag();
    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot ad) {
    }

    @Override
    public void onAdEnteredErrorState(InneractiveAdSpot ad,
                                      InneractiveUnitController.AdDisplayError error) {
        // String.valueOf turns a null error into the text "null", whereas the banner passes a null
        // message.
        onShowFailed(String.valueOf(error));
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot ad) {
        // Readiness isn't checked here; showContent checks the spot before showing.
        startLoad();
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot,
                                             InneractiveErrorCode errorCode) {
        InneractiveAdHelper.reportError(this, errorCode);
    }

    @Override
    public void dispose() {
        super.dispose();
        InneractiveAdSpot spot = adSpot;
        // Whether or not a spot existed, adSpot ends up null, so canLoad is false afterwards.
        if (spot != null) {
            spot.destroy();
            adSpot = null;
        }
    }

    @Override
    public void showContent(Activity activity) {
        InneractiveAdSpot spot = adSpot;
        InneractiveUnitController controller = null;
        if (spot != null) controller = spot.getSelectedUnitController();
        // instanceof is false for null, so a missing controller and a controller of another type
        // both become null here.
        if (!(controller instanceof InneractiveFullscreenUnitController)) {
            controller = null;
        }
        // controller can be non-null only when spot was, so spot.isReady() is reached only when
        // there is a spot.
        if (controller == null || !spot.isReady()) {
            notReadyError();
        } else ((InneractiveFullscreenUnitController) controller).show(activity);
    }

    @Override
    public void onAdImpression(InneractiveAdSpot adSpot, ImpressionData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        creativeId = data.getCreativeId();
        // The display is announced before the revenue is reported.
        notifyDisplayed();
        InneractiveAdHelper.reportImpression(this, data);
    }

}
