package com.velvovik.adapters.vungle;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.n_2;

import com.velvovik.mediation.NativeAdBase;
import com.velvovik.sdk.nativead.CASNativeView;
import com.vungle.warren.VungleApiClient;
import com.vungle.warren.p_2;
import com.vungle.warren.r_2;

import java.util.ArrayList;
import java.util.Map;
import java.util.NoSuchElementException;

import n8.l_2;

public final class VungleNativeAd extends NativeAdBase {

    public p_2 nativeAd;
    public r_2 nativeAdView;

    /**
     * For every text field, a missing meta map, a missing key or an empty value all become null.
     * For example, "" for APP_NAME gives appName null.
     */
    public VungleNativeAd(p_2 ad) {
        nativeAd = ad;
        Map<String, String> nameMeta = ad.e;
        String appName = nameMeta == null ? "" : nameMeta.get("APP_NAME");
        if (appName == null) appName = "";
        this.appName = appName.length() == 0 ? null : appName;

        Map<String, String> descriptionMeta = ad.e;
        String appDescription = descriptionMeta == null ? "" : descriptionMeta.get("APP_DESCRIPTION");
        if (appDescription == null) appDescription = "";
        appDescription = appDescription.length() == 0 ? null : appDescription;
        this.appDescription = appDescription;

        Map<String, String> ctaMeta = ad.e;
        String callToActionText = ctaMeta == null ? "" : ctaMeta.get("CTA_BUTTON_TEXT");
        if (callToActionText == null) callToActionText = "";
        callToActionText = callToActionText.length() == 0 ? null : callToActionText;
        this.callToActionText = callToActionText;
        this.rating = ad.d();

        Map<String, String> sponsorMeta = ad.e;
        String sponsoredText = sponsorMeta == null ? "" : sponsorMeta.get("SPONSORED_BY");
        if (sponsoredText == null) sponsoredText = "";
        this.sponsoredText = (sponsoredText.length() == 0 ? null : sponsoredText);

        // The same empty-to-null rule applies here. A non-empty value is parsed into iconUrl.
        String privacyUrl = ad.e();
        privacyUrl = privacyUrl.length() == 0 ? null : privacyUrl;
        iconUrl = privacyUrl == null ? null : Uri.parse(privacyUrl);
        assetsIncluded = 0;
    }

    @Override
    public final void bindView(CASNativeView view) {
        p_2 nativeAd = this.nativeAd;
        // Throws IllegalStateException after release() has cleared nativeAd, and
        // IllegalArgumentException when the a() check fails.
        if (nativeAd == null) {
            throw new IllegalStateException("The ad may have already been destroyed");
        } else if (!nativeAd.a()) {
            throw new IllegalArgumentException("The ad has expired");
        }

        // The ad choices view's first child must be a FrameLayout, or binding fails with
        // NoSuchElementException.
        ViewGroup adChoicesView = view.getAdChoicesView();
        View adChoice = adChoicesView != null ? adChoicesView.getChildAt(0) : null;
        FrameLayout adChoiceLayout = adChoice instanceof FrameLayout ? (FrameLayout) adChoice : null;
        if (adChoiceLayout == null) {
            throw new NoSuchElementException("Vungle requires the AdChoicesView as FrameLayout attached to CASNativeView");
        }

        VungleApiClient.WrapperFramework framework = VungleApiClient.C;
        // The ad choices parent is assigned only when a wrapper framework is set and it is not
        // none. Otherwise only a warning is logged.
        if (framework != null && framework != VungleApiClient.WrapperFramework.none) {
            nativeAd.m = adChoiceLayout;
        } else {
            Log.w("p",
                    "You can NOT use this API to change the privacy icon parent view, please use NativeAdLayout as your native ad root view!");
        }

        r_2 nativeAdView = new r_2(view.getContext());
        nativeAdView.n = true;
        this.nativeAdView = nativeAdView;
        view.attachAdLayout(nativeAdView);

        ViewGroup mediaView = view.getMediaView();
        View mediaChildView = mediaView != null ? mediaView.getChildAt(0) : null;
        // An existing l_2 child of the media view is reused; otherwise a new one is created that
        // is not attached to the layout.
        l_2 mediaChild = mediaChildView instanceof l_2 ? (l_2) mediaChildView : null;
        if (mediaChild == null) {
            Context context = view.getContext();
            mediaChild = new l_2(context);
        }

        ArrayList<View> clickableViews = view.getClickableViews();
        // The media view is added to the views passed to h() as clickable.
        clickableViews.add(mediaChild);
        nativeAd.h(nativeAdView, mediaChild, view.getIconView(), clickableViews);
        nativeAdView.d();
    }

    @Override
    public final View createMediaView(Context context) {
        return new l_2(context);
    }

    @Override
    public final View createIconView(Context context) {
        FrameLayout frame = new FrameLayout(context.getApplicationContext());
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp square; at density 3.0 that is 60 px.
        int sizePx = n_2.o2(density * 20f);
        frame.setLayoutParams(new ViewGroup.LayoutParams(sizePx, sizePx));
        return frame;
    }

    @Override
    public final void release() {
        // Order: i() on the ad, c() on the view, then b() on the ad. Both fields are then cleared,
        // so a later bindView throws IllegalStateException.
        p_2 nativeAd = this.nativeAd;
        if (nativeAd != null) nativeAd.i();
        r_2 nativeAdView = this.nativeAdView;
        if (nativeAdView != null) nativeAdView.c();
        nativeAd = this.nativeAd;
        if (nativeAd != null) nativeAd.b();
        this.nativeAd = null;
        this.nativeAdView = null;
    }
}
