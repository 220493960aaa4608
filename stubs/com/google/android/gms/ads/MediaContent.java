// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// the media of a native ad (the placeholder native ad has none).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    float getAspectRatio();

    boolean hasVideoContent();

    Drawable getMainImage();
}
