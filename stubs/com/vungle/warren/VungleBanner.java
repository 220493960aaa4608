// Stand-in for the Vungle SDK (no registry serves it): the banner view, a solid-colour placeholder with "Ad".
package com.vungle.warren;

import android.content.Context;
import android.widget.FrameLayout;

import standin.Placeholder;

public class VungleBanner extends FrameLayout {

    public final String placementId;
    /** Set by the caller once the banner is destroyed. */
    public boolean d_3;
    /** The play callback; the caller clears it on destroy. */
    public PlayAdCallback i;
    /** Set by the caller on the view it keeps. */
    public boolean f;

    public VungleBanner(Context context, String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        super(context);
        this.placementId = placementId;
        this.i = callback;
        addView(Placeholder.banner(context, size.width, size.height, v -> {
            if (i != null) i.onAdClick(placementId);
        }));
    }

    public void setAdVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /** Renders the ad once the view is in its container. */
    public void c() {
        if (i == null) return;
        i.onAdStart(placementId);
        i.onAdViewed(placementId);
    }

    /** Tears the banner down and takes it out of its parent. */
    public void b(boolean removeFromParent) {
        if (i != null) i.onAdEnd(placementId);
        removeAllViews();
        if (removeFromParent && getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
