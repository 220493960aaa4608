// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// the AdChoices badge's frame (the placeholder draws no badge).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context) {
        super(context);
    }
}
