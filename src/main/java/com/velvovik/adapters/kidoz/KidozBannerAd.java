/*
 * Adapts an SDK banner view to the BannerAgent lifecycle. prepare builds and configures a fresh
 * view and registers this object as its listener, and the SDK callbacks then decide the outcome. A
 * ready callback sizes the view and calls startLoad. No-offer and error callbacks report through
 * dispatchError or postDelayed. errorCount is shared between the ready and error callbacks: a
 * ready callback resets it, and two failed loads with no ready callback between them dispose of
 * the view.
 */
package com.velvovik.adapters.kidoz;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.BannerAgent;
import com.kidoz.sdk.api.ui_views.kidoz_banner.KidozBannerListener;
import com.kidoz.sdk.api.ui_views.new_kidoz_banner.BANNER_POSITION;

/**
 * Hosts one SDK banner view in currentView. The loadPending flag lets each load report at most one
 * failure.
 */
public final class KidozBannerAd extends BannerAgent implements KidozBannerListener {

    /**
     * Null before the first prepare and after dispose, which is why onBannerReady checks it before
     * using the view.
     */
    public com.kidoz.sdk.api.ui_views.new_kidoz_banner.KidozBannerView currentView;
    public boolean loadPending;
    /**
     * Counts failed loads since the last ready callback. It returns to zero on ready and after the
     * second failure drops the session.
     */
    public int errorCount;

    public KidozBannerAd() {
        super("0");
    }

    @Override
    public final void onReleaseContent(Object instance) {
        super.onReleaseContent(instance);
        // Only SDK banner views are detached here. Clearing the listener stops this adapter from
        // receiving that view's callbacks.
        if (instance instanceof com.kidoz.sdk.api.ui_views.new_kidoz_banner.KidozBannerView) {
            com.kidoz.sdk.api.ui_views.new_kidoz_banner.KidozBannerView currentView = (com.kidoz.sdk.api.ui_views.new_kidoz_banner.KidozBannerView) instance;
            currentView.setKidozBannerListener(null);
            currentView.c();
        }
    }

    @Override
    public final void prepare() {
        Context context = resolveContext();
        com.kidoz.sdk.api.ui_views.new_kidoz_banner.KidozBannerView bannerView = new com.kidoz.sdk.api.ui_views.new_kidoz_banner.KidozBannerView(context);
        bannerView.a(ServiceRegistry.contextService.getActivity());
        bannerView.setBannerPosition(BANNER_POSITION.BOTTOM_CENTER);
        bannerView.setKidozBannerListener(this);
        bannerView.k();
        // Both are set before the branch below, so startLoad and any later callback see the new
        // view and an open load.
        currentView = bannerView;
        loadPending = true;
        // When e() is true the adapter reports the load at once. Otherwise g() is called and the
        // outcome arrives through the listener callbacks.
        if (bannerView.e()) {
            startLoad();
        } else {
            bannerView.g();
        }
    }

    @Override
    public final View getView() {
        return currentView;
    }

    @Override
    public final void dispose() {
        super.dispose();
        releaseContent(currentView);
        currentView = null;
    }

    @Override
    public final void onBannerReady() {
        errorCount = 0;
        if (currentView != null) {
            Context context = resolveContext();
            currentView.a(ServiceRegistry.contextService.getActivity());
            ViewGroup.LayoutParams layoutParams = currentView.getLayoutParams();
            if (layoutParams == null) {
                // Placeholder params are created only when the view has none; both dimensions are
                // overwritten just below.
                layoutParams = new ViewGroup.LayoutParams(0, 0);
            }

            // 320x50 dp converted to pixels
            float density = context.getResources().getDisplayMetrics().density;
            // The added 0.5 rounds instead of truncating. At density 2.75 the width is 880 pixels
            // and the height is 137.5 + 0.5, giving 138 rather than 137.
            layoutParams.width = (int) (320 * density + 0.5F);
            layoutParams.height = (int) (50 * density + 0.5F);
            currentView.setLayoutParams(layoutParams);
            currentView.setBackgroundColor(Color.TRANSPARENT);
            currentView.l();
            startLoad();
        } else {
            // With no view to show, the ready signal becomes a delayed failure report instead of a
            // start. errorCount has already been reset above.
            postDelayed(0, 120000, "Ad loaded but view is null");
        }
    }

    @Override
    public final void onBannerClose() {
        // A close callback is reported as an error whether or not a load is pending.
        reportError("Banner closed callback");
    }

    @Override
    public final void onBannerNoOffers() {
        // No offers goes to dispatchError(3) and leaves errorCount untouched, so it never triggers
        // the session drop.
        if (loadPending) {
            loadPending = false;
            dispatchError(3);
        }
    }

    @Override
    public final void onBannerError(String error) {
        if (loadPending) {
            loadPending = false;
            // The first failure is retried; the second one drops the session
            if (++errorCount < 2) {
                postDelayed(0, -1, error);
            } else {
                // dispose() clears currentView, so a late onBannerReady takes the null-view
                // branch.
                dispose();
                // Reset after dispose so the next prepare again allows one retry.
                errorCount = 0;
                postDelayed(0, 560000, "Session ignored");
            }
        }
    }

    /**
     * Left empty: adding the view changes no adapter state.
     */
    @Override
    public final void onBannerViewAdded() {

    }
}
