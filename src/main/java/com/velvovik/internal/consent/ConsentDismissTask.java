package com.velvovik.internal.consent;

import android.util.Log;

import ads.AdManager;
import ads.ConsentFlow;

import app.ConsentDismissHandler;

import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.ApplicationClass;

/**
 * Runs the dismiss listener. Any Throwable, including a failed cast of a listener of another type,
 * is logged rather than thrown. The code argument is not stored.
 */
public final class ConsentDismissTask implements Runnable {

    public final ConsentFlow.OnDismissListener callback;

    public ConsentDismissTask(ConsentFlow.OnDismissListener listener, int code) {
        this.callback = listener;
    }

    @Override
    public final void run() {
        ConsentFlow.OnDismissListener listener = callback;
        try {
            ((ConsentDismissHandler) listener).getClass();
            AdManager manager = ApplicationClass.adManager;
            Log.d("CAS Sample", "Consent flow dismissed");
        } catch (Throwable error) {
            com.vungle.warren.utility.e_2.t0(error, "The Consent Flow on dismiss listener error: ", error);
        }
    }
}
