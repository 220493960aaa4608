// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// the banner view that adapters create.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
