// Stand-in for the Vungle SDK (no registry serves it): a native ad; loads on the main looper, an empty placement fails
// with the no-fill error (code 1); the registered media view shows the "Ad" placeholder.
package com.vungle.warren;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vungle.warren.error.VungleException;
import com.vungle.warren.ui.view.MediaView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Placeholder;

public class NativeAd {

    public final String placementId;
    /** The ad's texts by key (APP_NAME, APP_DESCRIPTION, CTA_BUTTON_TEXT, SPONSORED_BY); null until loaded. */
    public Map<String, String> e;
    /** The privacy icon's parent. */
    public FrameLayout m;
    private NativeAdListener listener;
    private List<View> clickables;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Loads the ad; the listener hears h(this) or the load error d(..). */
    public void f(AdConfig config, String adMarkup, NativeAdListener listener) {
        this.listener = listener;
        Placeholder.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.d(placementId, new VungleException(1));
                return;
            }
            e = new HashMap<>();
            e.put("APP_NAME", "Ad");
            loaded = true;
            listener.h(this);
        });
    }

    /** Star rating; the placeholder has none. */
    public Double d() {
        return null;
    }

    /** Icon URL; the placeholder has none. */
    public String e() {
        return "";
    }

    /** True while the loaded ad can be shown. */
    public boolean a() {
        return loaded;
    }

    /** Registers the views: the media view gets the placeholder, the clickable views report clicks. */
    public void h(NativeAdLayout layout, MediaView mediaView, View iconView, List<View> clickableViews) {
        mediaView.removeAllViews();
        mediaView.addView(Placeholder.banner(mediaView.getContext(), 0, 0, null));
        clickables = clickableViews;
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClick(placementId);
            });
        }
    }

    /** Unregisters the views. */
    public void i() {
        if (clickables != null) {
            for (View view : clickables) view.setOnClickListener(null);
        }
        clickables = null;
    }

    /** Destroys the ad. */
    public void b() {
        loaded = false;
        listener = null;
    }
}
