/*
 * Wraps one Vungle NativeAd as NativeAdData. The constructor copies text assets, rating and icon
 * from the ad. bindView attaches the ad to a NativeAdContainer's views through a new
 * NativeAdLayout. destroyAd releases the ad and that layout and nulls both fields, so bindView
 * must come after construction and before destroyAd. Each metadata key is read on its own: a null
 * map, a missing key and an empty string all give a null field.
 */
package com.velvovik.adapters.vungle;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.math.MathKt;

import com.velvovik.mediation.NativeAdData;
import com.velvovik.sdk.nativead.NativeAdContainer;
import com.vungle.warren.VungleApiClient;
import com.vungle.warren.NativeAd;
import com.vungle.warren.NativeAdLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.NoSuchElementException;

import com.vungle.warren.ui.view.MediaView;

public final class VungleNativeAd extends NativeAdData {

    /**
     * Null after destroyAd; bindView checks it first.
     */
    public NativeAd nativeAd;
    /**
     * Created by bindView and cleared by destroyAd.
     */
    public NativeAdLayout nativeAdView;

    public VungleNativeAd(NativeAd ad) {
        nativeAd = ad;
        Map<String, String> nameMeta = ad.e;
        // Example: a map mapping APP_NAME to an empty string and a map without that key both leave
        // headline null.
        String appName = nameMeta == null ? "" : nameMeta.get("APP_NAME");
        if (appName == null) appName = "";
        this.headline = appName.length() == 0 ? null : appName;

        Map<String, String> descriptionMeta = ad.e;
        String appDescription = descriptionMeta == null ? "" : descriptionMeta.get("APP_DESCRIPTION");
        if (appDescription == null) appDescription = "";
        appDescription = appDescription.length() == 0 ? null : appDescription;
        this.body = appDescription;

        Map<String, String> ctaMeta = ad.e;
        String callToActionText = ctaMeta == null ? "" : ctaMeta.get("CTA_BUTTON_TEXT");
        if (callToActionText == null) callToActionText = "";
        callToActionText = callToActionText.length() == 0 ? null : callToActionText;
        this.callToAction = callToActionText;
        this.starRating = ad.d();

        Map<String, String> sponsorMeta = ad.e;
        String sponsoredText = sponsorMeta == null ? "" : sponsorMeta.get("SPONSORED_BY");
        if (sponsoredText == null) sponsoredText = "";
        this.advertiser = (sponsoredText.length() == 0 ? null : sponsoredText);

        // The same empty-to-null rule applies here. A non-empty value is parsed into iconUri.
        String iconUrl = ad.e();
        iconUrl = iconUrl.length() == 0 ? null : iconUrl;
        iconUri = iconUrl == null ? null : Uri.parse(iconUrl);
        assetsIncluded = 0;
    }

    @Override
    public final void bindView(NativeAdContainer view) {
        NativeAd nativeAd = this.nativeAd;
        // Throws IllegalStateException after destroyAd() has cleared nativeAd, and
        // IllegalArgumentException when the a() check fails.
        if (nativeAd == null) {
            throw new IllegalStateException("The ad may have already been destroyed");
        } else if (!nativeAd.a()) {
            throw new IllegalArgumentException("The ad has expired");
        }

        // The AdChoices view's first child must be a FrameLayout, such as the one
        // createAdChoicesView returns. Anything else throws NoSuchElementException.
        ViewGroup adChoicesView = view.getAdChoicesView();
        View adChoice = adChoicesView != null ? adChoicesView.getChildAt(0) : null;
        FrameLayout adChoiceLayout = adChoice instanceof FrameLayout ? (FrameLayout) adChoice : null;
        if (adChoiceLayout == null) {
            throw new NoSuchElementException("Vungle requires the AdChoicesView as FrameLayout attached to NativeAdContainer");
        }

        VungleApiClient.WrapperFramework framework = VungleApiClient.C;
        // The FrameLayout is handed to the ad only when VungleApiClient.C holds a wrapper
        // framework other than none; otherwise only a warning is logged.
        if (framework != null && framework != VungleApiClient.WrapperFramework.none) {
            nativeAd.m = adChoiceLayout;
        } else {
            Log.w("p",
                    "You can NOT use this API to change the privacy icon parent view, please use NativeAdLayout as your native ad root view!");
        }

        NativeAdLayout nativeAdView = new NativeAdLayout(view.getContext());
        nativeAdView.n = true;
        this.nativeAdView = nativeAdView;
        // The container is wrapped in the new layout before the ad's views are registered on it.
        view.wrapInLayout(nativeAdView);

        ViewGroup mediaView = view.getMediaView();
        View mediaChildView = mediaView != null ? mediaView.getChildAt(0) : null;
        // An existing MediaView child of the media view is reused; otherwise a new one is created that
        // is not attached to the layout.
        MediaView mediaChild = mediaChildView instanceof MediaView ? (MediaView) mediaChildView : null;
        if (mediaChild == null) {
            Context context = view.getContext();
            mediaChild = new MediaView(context);
        }

        ArrayList<View> clickableViews = view.getClickableViews();
        // The media view is added to the list that getClickableViews returned before the list is
        // passed on.
        clickableViews.add(mediaChild);
        nativeAd.h(nativeAdView, mediaChild, view.getIconView(), clickableViews);
        nativeAdView.d();
    }

    @Override
    public final View createMediaView(Context context) {
        return new MediaView(context);
    }

    @Override
    public final View createAdChoicesView(Context context) {
        // Built on the application context, not on the context passed in.
        FrameLayout frame = new FrameLayout(context.getApplicationContext());
        float density = context.getResources().getDisplayMetrics().density;
        // At density 1.33, 20 dp is 26.6, which roundToInt makes 27 pixels for both sides.
        int sizePx = MathKt.roundToInt(density * 20f);
        frame.setLayoutParams(new ViewGroup.LayoutParams(sizePx, sizePx));
        return frame;
    }

    @Override
    public final void destroyAd() {
        // Each step is skipped when its field is null, so a second call, or a call before
        // bindView, still runs without error.
        NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) nativeAd.i();
        NativeAdLayout nativeAdView = this.nativeAdView;
        if (nativeAdView != null) nativeAdView.c();
        nativeAd = this.nativeAd;
        if (nativeAd != null) nativeAd.b();
        this.nativeAd = null;
        this.nativeAdView = null;
    }
}
