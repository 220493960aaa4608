/*
 * Retries a mediation request through a weak reference. When run with type 0, it logs the current
 * retry count in debug mode and calls loadIfAllowed on the request.
 */
package com.velvovik.internal.mediation;

import android.util.Log;

import com.velvovik.internal.services.ServiceRegistry;

import java.lang.ref.WeakReference;

public final class RetryTask implements Runnable {
    public final int type;
    public final WeakReference reference;

    /**
     * Type 0 treats the reference as a MediationRequest.
     */
    public RetryTask(WeakReference reference, int type) {
        this.type = type;
        this.reference = reference;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // If the request has been garbage-collected, the retry is dropped silently; any
                // type other than 0 also does nothing.
                MediationRequest request = (MediationRequest) this.reference.get();
                if (request != null) {
                    String tag = request.getTypeName();
                    if (ServiceRegistry.debugMode) {
                        Log.println(Log.DEBUG, "CAS.AI", tag + " " + ("Automatic request retry " + request.retryCount));
                    }
                    request.loadIfAllowed();
                }
                return;
        }
    }
}
