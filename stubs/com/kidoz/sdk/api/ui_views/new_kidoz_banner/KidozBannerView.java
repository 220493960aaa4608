// Stand-in for the Kidoz SDK (no registry serves it): the banner view. g() loads on the main looper (Kidoz ads have no
// unit id, so a load always fills); l() shows a solid-colour placeholder with "Ad".
package com.kidoz.sdk.api.ui_views.new_kidoz_banner;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.kidoz.sdk.api.ui_views.kidoz_banner.KidozBannerListener;

import standin.Placeholder;

public class KidozBannerView extends FrameLayout {

    private KidozBannerListener listener;
    private boolean ready;

    public KidozBannerView(Context context) {
        super(context);
    }

    /** Sets the host activity (the placeholder needs none). */
    public void a(Activity activity) {
    }

    public void setBannerPosition(BANNER_POSITION position) {
    }

    public void setKidozBannerListener(KidozBannerListener listener) {
        this.listener = listener;
    }

    /** Prepares the view: hidden until l() shows it. */
    public void k() {
        setVisibility(GONE);
    }

    /** Is ready. */
    public boolean e() {
        return ready;
    }

    /** Loads. */
    public void g() {
        Placeholder.post(() -> {
            ready = true;
            if (listener != null) listener.onBannerReady();
        });
    }

    /** Shows the loaded banner. */
    public void l() {
        removeAllViews();
        addView(Placeholder.banner(getContext(), 0, 0, null));
        setVisibility(VISIBLE);
        if (listener != null) listener.onBannerViewAdded();
    }

    /** Destroys the banner. */
    public void c() {
        removeAllViews();
        ready = false;
        listener = null;
    }
}
