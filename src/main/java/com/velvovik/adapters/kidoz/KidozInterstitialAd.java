/*
 * Drives an SDK interstitial, or a rewarded video when constructed with REWARDED_VIDEO, through
 * the AdAgent lifecycle. prepare keeps one KidozInterstitialHost across calls, creating it and
 * attaching this object as listener on first use. The host's callbacks then lead to startLoad,
 * dispatchError, postDelayed, notifyDisplayed, scheduleCloseCheck or setContentFlag. The
 * interstitial field is shared state: canLoad and showContent read it, and a second failed load
 * with no ready callback in between sets it to null so the next prepare rebuilds it.
 */
package com.velvovik.adapters.kidoz;

import android.app.Activity;
import android.content.Context;

import com.velvovik.mediation.AdAgent;
import com.kidoz.sdk.api.KidozInterstitial;
import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;
import com.kidoz.sdk.api.ui_views.interstitial.IntrstWrapper;

public final class KidozInterstitialAd extends AdAgent implements BaseInterstitial.IOnInterstitialEventListener, BaseInterstitial.IOnInterstitialRewardedEventListener {

    public KidozInterstitialHost interstitial;
    public boolean loadPending;
    /**
     * Fixed at construction. It decides whether this object is also registered as the rewarded
     * listener.
     */
    public final KidozInterstitial.AD_TYPE adType;
    public int errorCount;

    public KidozInterstitialAd(KidozInterstitial.AD_TYPE type) {
        super("");
        adType = type;
        isCached = false;
    }

    //region Lifecycle
    @Override
    public final void prepare() {
        // Set before any branch, including the early startLoad return, so each attempt's first
        // no-offer or failure callback is reported.
        loadPending = true;
        KidozInterstitialHost interstitial = this.interstitial;
        if (interstitial == null) {
            // The casts select which of the host's overloaded a(...) setters receives this object.
            interstitial = new KidozInterstitialHost(resolveActivity(), adType);
            interstitial.a((BaseInterstitial.IOnInterstitialEventListener) this);
            if (adType == KidozInterstitial.AD_TYPE.REWARDED_VIDEO) {
                interstitial.a((BaseInterstitial.IOnInterstitialRewardedEventListener) this);
            }
            this.interstitial = interstitial;
        } else if (interstitial.a()) {
            startLoad();
            return;
        } else {
            // Otherwise the reused host's wrapper gets the current context when that context is an
            // Activity. The cast relies on KidozInterstitialHost installing a
            // KidozInterstitialWrapper.
            Context context = resolveContext();
            if (context instanceof Activity) {
                ((KidozInterstitialWrapper) interstitial.a).e = (Activity) context;
            }
        }
        // Reached for a new host and for a reused one where a() is false.
        interstitial.b();
    }
    //endregion

    @Override
    public final boolean canLoad() {
        // False after a second failure has discarded the host, until prepare builds a new one.
        return super.canLoad() && interstitial != null && interstitial.a();
    }

    @Override
    public final void showContent(Activity activity) {
        KidozInterstitialHost interstitial = this.interstitial;
        if (interstitial == null) {
            notReadyError();
            return;
        }

        IntrstWrapper wrapper = interstitial.a;
        // The showing activity is stored before the l check, so the wrapper is updated even when
        // the show is refused.
        if (wrapper != null) ((KidozInterstitialWrapper) wrapper).e = activity;
        if (wrapper != null && ((KidozInterstitialWrapper) wrapper).l) {
            onShowFailed("Already presented");
            return;
        }

        interstitial.d();
    }

    @Override
    public final void onReady() {
        // Clearing the count means the next failure is retried again. loadPending is left as it
        // is.
        errorCount = 0;
        startLoad();
    }

    @Override
    public final void onNoOffers() {
        if (loadPending) {
            loadPending = false;
            dispatchError(3);
        }
    }

    @Override
    public final void onLoadFailed() {
        if (loadPending) {
            loadPending = false;
            // The first failure is retried; the second one drops the session
            if (++errorCount < 2) {
                postDelayed(0, -1, "Load Failed");
            } else {
                // On the second failure, listeners are detached and the host is discarded, so the
                // next prepare builds a new one.
                KidozInterstitialHost interstitial = this.interstitial;
                if (interstitial != null) {
                    IntrstWrapper wrapper = interstitial.a;
                    if (wrapper != null) {
                        com.kidoz.sdk.api.ui_views.html_view.b_2.a(null, wrapper.c());
                        interstitial.a((BaseInterstitial.IOnInterstitialEventListener) null);
                        interstitial.a((BaseInterstitial.IOnInterstitialRewardedEventListener) null);
                        jc.c_2 dispatcher = jc.c_2.b();
                        dispatcher.l(interstitial.a);
                        dispatcher.l(interstitial.a.e());
                    }
                }
                // Cleared even when the host or its wrapper was null. Until the next prepare,
                // canLoad is false and showContent reports notReadyError.
                this.interstitial = null;
                errorCount = 0;
                postDelayed(0, 560000, "Session ignored");
            }
        }
    }

    @Override
    public final void onOpened() {
        notifyDisplayed();
    }

    @Override
    public final void onClosed() {
        scheduleCloseCheck();
    }

    @Override
    public final void onRewardedStarted() {

    }

    @Override
    public final void onRewardReceived() {
        // Only a REWARDED_VIDEO instance registers this object as the rewarded listener in
        // prepare.
        setContentFlag();
    }
}
