// Stand-in for the Vungle SDK (no registry serves it): the root layout of a native ad.
package com.vungle.warren;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    /** Set by the caller before the layout is attached. */
    public boolean n;

    public NativeAdLayout(Context context) {
        super(context);
    }

    /** Shows the registered ad. */
    public void d() {
        setVisibility(VISIBLE);
    }

    /** Finishes the ad: the layout lets its children go. */
    public void c() {
        removeAllViews();
    }
}
