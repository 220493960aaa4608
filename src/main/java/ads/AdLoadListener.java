/*
 * Logs the outcome of interstitial loads reported through the ad manager's event listeners. Load
 * and failure events for any other ad type are ignored.
 */
package ads;

import android.util.Log;

import logging.LogHelper;

public final class AdLoadListener implements AdEvent {
    @Override // ads.AdEvent
    public final void onAdLoaded(AdType adType) {
        if (adType == AdType.Interstitial) {
            Log.d("TAGS", "Interstitial Ad loaded and ready to show");
        }
    }

    @Override // ads.AdEvent
    public final void onAdFailedToLoad(AdType adType, String error) {
        if (adType == AdType.Interstitial) {
            LogHelper.logWithPrefix("Interstitial Ad received error: ", error, "TAGS");
        }
    }
}
