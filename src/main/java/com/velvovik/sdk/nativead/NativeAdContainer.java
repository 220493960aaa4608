/*
 * Container view in which a native ad's asset views are registered. Code that builds the ad view,
 * such as NativeAdData.createView, calls the setters, and a network's binding code reads the views
 * back through the getters. Each setter only stores the reference and does not add the view to the
 * layout, so callers add children themselves. getClickableViews collects the registered asset
 * views that should react to clicks.
 */
package com.velvovik.sdk.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import com.velvovik.internal.impl.NativeViewContainer;

/** The view a native ad is bound into: holds the asset views a network registers. */
public class NativeAdContainer extends NativeViewContainer {
    private View headlineView, bodyView, callToActionView, iconView, advertiserView, storeView, priceView, starRatingView;
    /**
     * These two are ViewGroups because callers fill them with child views, such as the AdChoices
     * view or the media view.
     */
    private ViewGroup adChoicesView, mediaView;

    public NativeAdContainer(Context context) {
        super(context);
    }

    public View getHeadlineView() { return headlineView; }
    public void setHeadlineView(View view) { headlineView = view; }
    public View getBodyView() { return bodyView; }
    public void setBodyView(View view) { bodyView = view; }
    public View getCallToActionView() { return callToActionView; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public View getIconView() { return iconView; }
    public void setIconView(View view) { iconView = view; }
    public View getAdvertiserView() { return advertiserView; }
    public void setAdvertiserView(View view) { advertiserView = view; }
    public View getStoreView() { return storeView; }
    public void setStoreView(View view) { storeView = view; }
    public View getPriceView() { return priceView; }
    public void setPriceView(View view) { priceView = view; }
    public View getStarRatingView() { return starRatingView; }
    public void setStarRatingView(View view) { starRatingView = view; }
    public ViewGroup getAdChoicesView() { return adChoicesView; }
    public void setAdChoicesView(ViewGroup view) { adChoicesView = view; }
    public ViewGroup getMediaView() { return mediaView; }
    public void setMediaView(ViewGroup view) { mediaView = view; }

    /** The asset views that take clicks. */
    public ArrayList<View> getClickableViews() {
        ArrayList<View> views = new ArrayList<>();
        // The AdChoices frame is not in this array, so it never counts as clickable; unset slots
        // are skipped, so the list can be empty.
        for (View view : new View[]{headlineView, bodyView, callToActionView, iconView, advertiserView, storeView, priceView, starRatingView, mediaView}) {
            if (view != null) views.add(view);
        }
        return views;
    }
}
