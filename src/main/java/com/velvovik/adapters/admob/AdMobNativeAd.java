/*
 * Wraps one loaded Google Mobile Ads native ad as the mediation layer's NativeAdData. The
 * constructor copies its text, icon, rating, store and media fields into the inherited fields, and
 * bindView later attaches the ad to a container's asset views. createAdChoicesView and
 * createMediaView build views of the types that bindView looks for as the first child of the
 * AdChoices and media containers. The wrapped ad is held until destroyAd destroys it and clears
 * the reference.
 */
package com.velvovik.adapters.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.math.MathKt;
import androidx.annotation.NonNull;

import com.velvovik.mediation.NativeAdData;
import com.velvovik.sdk.nativead.NativeAdContainer;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import kotlin.collections.CollectionsKt;

public final class AdMobNativeAd extends NativeAdData {
    /**
     * Set once in the constructor and cleared by destroyAd; null means the ad has already been
     * released.
     */
    public NativeAd nativeAd;

    public AdMobNativeAd(@NonNull NativeAd ad) {
        this.nativeAd = ad;

        headline = ad.getHeadline();
        body = ad.getBody();
        callToAction = ad.getCallToAction();

        // The icon is read twice, once for its drawable and once for its URI; both fields stay
        // null when the ad has no icon.
        NativeAd.Image icon = ad.getIcon();
        iconDrawable = icon != null ? icon.getDrawable() : null;
        NativeAd.Image iconForUri = ad.getIcon();
        iconUri = iconForUri != null ? iconForUri.getUri() : null;
        starRating = ad.getStarRating();
        advertiser = ad.getAdvertiser();
        store = ad.getStore();
        price = ad.getPrice();
        label = "Ad";

        // With media content, the aspect ratio, video flag and main image come from it and
        // mainImageUri is left unset; without it, the first entry of getImages supplies both the
        // drawable and the URI.
        MediaContent content = ad.getMediaContent();
        if (content != null) {
            aspectRatio = content.getAspectRatio();
            hasVideo = content.hasVideoContent();
            mainImageDrawable = content.getMainImage();
        } else {
            NativeAd.Image image = CollectionsKt.firstOrNull(ad.getImages());
            if (image != null) {
                mainImageDrawable = image.getDrawable();
                mainImageUri = image.getUri();
            }
            // The ratio is intrinsic width over height, so a 1200 by 628 drawable gives about
            // 1.91; it keeps its default when no drawable was found.
            if (mainImageDrawable != null) {
                aspectRatio = mainImageDrawable.getIntrinsicWidth() /
                        (float) mainImageDrawable.getIntrinsicHeight();
            }
        }
        // Only video content reserves a media height; image-only ads get 0 here.
        mediaHeight = hasVideo ? 120 : 0;
    }

    @Override
    public void bindView(@NonNull NativeAdContainer view) {
            // Read into a local so the null check and the final setNativeAd use the same
            // reference.
            NativeAd nativeAd = this.nativeAd;
            if (nativeAd == null) {
                throw new IllegalStateException("The ad may have already been destroyed");
            }

            // Each bind creates a fresh NativeAdView and hands it to the container's wrapInLayout
            // before any asset view is registered on it.
            NativeAdView adView = new NativeAdView(view.getContext());
            view.wrapInLayout(adView);

            // Only the asset views the container provides are registered; missing ones are skipped
            // rather than passed as null.
            if (view.getHeadlineView() != null)
                adView.setHeadlineView(view.getHeadlineView());
            if (view.getBodyView() != null)
                adView.setBodyView(view.getBodyView());
            if (view.getCallToActionView() != null)
                adView.setCallToActionView(view.getCallToActionView());
            if (view.getIconView() != null)
                adView.setIconView(view.getIconView());
            if (view.getAdvertiserView() != null)
                adView.setAdvertiserView(view.getAdvertiserView());
            if (view.getStoreView() != null)
                adView.setStoreView(view.getStoreView());
            if (view.getPriceView() != null)
                adView.setPriceView(view.getPriceView());
            if (view.getStarRatingView() != null)
                adView.setStarRatingView(view.getStarRatingView());

            // AdChoices is registered only when the container's first child is an AdChoicesView,
            // such as the one createAdChoicesView builds; any other child, or an empty container,
            // leaves it unset.
            ViewGroup adChoices = view.getAdChoicesView();
            View adChoicesChild = adChoices != null ? adChoices.getChildAt(0) : null;
            AdChoicesView choices = adChoicesChild instanceof AdChoicesView
                    ? (AdChoicesView) adChoicesChild : null;
            if (choices != null) {
                adView.setAdChoicesView(choices);
            }

        // The media slot is matched on the first child's type: a MediaView is registered as media,
        // a plain ImageView as the image view, and anything else is ignored.
        ViewGroup mediaContainer = view.getMediaView();
        View child;
        if (mediaContainer != null && (child = mediaContainer.getChildAt(0)) != null) {
            if (child instanceof MediaView) {
                adView.setMediaView((MediaView) child);
            } else if (child instanceof ImageView) {
                adView.setImageView(child);
            }
        }

            // The ad is attached last, after every available asset view has been registered on
            // adView.
            adView.setNativeAd(nativeAd);
    }

    @Override
    public @NonNull View createAdChoicesView(@NonNull Context context) {
        // Sized as a 20dp square converted to pixels, so a density of 3.0 gives 60 by 60.
        AdChoicesView choicesView = new AdChoicesView(context);
        int size = MathKt
                .roundToInt(context.getResources().getDisplayMetrics().density * 20.0f);
        choicesView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        return choicesView;
    }

    @Override
    public @NonNull View createMediaView(@NonNull Context context) {
        // A MediaView is built only while the ad is still held and has media content; otherwise
        // the base class supplies the view.
        NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            MediaContent content = nativeAd.getMediaContent();
            if (content != null) {
                MediaView mediaView = new MediaView(context);
                mediaView.setMediaContent(content);
                return mediaView;
            }
        }
        return super.createMediaView(context);
    }

    @Override
    public void destroyAd() {
        NativeAd nativeAd = this.nativeAd;
        // A second call finds null here and only clears the field again.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // With the field cleared, later bindView calls throw and createMediaView falls back to the
        // base class.
        this.nativeAd = null;
    }
}
