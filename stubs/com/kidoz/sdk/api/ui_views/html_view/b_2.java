// Stand-in for the Kidoz SDK (no registry serves it): sets the listener of an ad's content view.
package com.kidoz.sdk.api.ui_views.html_view;

public final class b_2 {

    private b_2() {
    }

    /** Sets listener on the content view; the stand-in has no content view outside its dialog, so nothing to set. */
    public static void a(Object listener, Object contentView) {
    }
}
