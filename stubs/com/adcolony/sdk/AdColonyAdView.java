// Stand-in for the AdColony SDK (an ad service, DESIGN decision 4):
// a filled banner: a solid-colour view with the word "Ad" of the requested size.
package com.adcolony.sdk;

import android.widget.FrameLayout;

import standin.Placeholder;

public final class AdColonyAdView extends FrameLayout {
    AdColonyAdView(AdColonyAdSize size, AdColonyAdViewListener listener) {
        super(Placeholder.context());
        addView(Placeholder.banner(getContext(), size.width, size.height, v -> listener.onClicked(this)));
    }

    public boolean destroy() {
        removeAllViews();
        return true;
    }
}
