// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// the SDK's start, which completes on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import standin.Placeholder;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Placeholder.post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
