// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// an app-open ad: loads on the main looper, shows the full-screen placeholder.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.PlaceholderAd;

public final class AppOpenAd extends PlaceholderAd {
    private AppOpenAd() {
    }

    /** An empty unit id gets no fill; the orientation does not change the placeholder. */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        deliver(adUnitId, new AppOpenAd(), callback);
    }

    /** The placeholder dialog is full screen either way. */
    public void setImmersiveMode(boolean immersiveMode) {
    }

    public void show(Activity activity) {
        present(activity, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
