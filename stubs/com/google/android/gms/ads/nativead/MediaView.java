// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// the view of a native ad's media; it shows the media's main image.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public final class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(MediaContent content) {
        setBackground(content.getMainImage());
    }
}
