/*
 * Turns a Vungle SDK exception into a mediation failure on an AdAgent. Some codes go through
 * dispatchError with a category. All other codes end in one onLoadFailed(code, delay, message)
 * call, where delay stays -1 unless the code sets it. The class also holds a static map from
 * strings to weak references of banner ads, shared by all users of the class.
 */
package com.velvovik.adapters.vungle;

import kotlin.jvm.internal.Intrinsics;

import com.velvovik.mediation.AdAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class VungleErrorMapper {

    /**
     * WeakReference values let a banner be garbage collected while its entry is still in the map.
     */
    public static final HashMap<String, WeakReference<VungleBannerAd>> instances;

    static {
        instances = new HashMap<>();
    }

    public static final void reportError(AdAgent agent, com.vungle.warren.error.VungleException error) {
        int code;
        int delay = -1;
        String message;

        Intrinsics.checkNotNullParameter(agent, "<this>");
        // A null exception gives code 0, delay -1 and "Unknown error".
        if (error == null) {
            agent.onLoadFailed(0, -1, "Unknown error");
            return;
        }

        // Example: error.a of 8 gives onLoadFailed(0, 5000, "Instance already presenting or
        // loading"), and error.a of 4 gives onLoadFailed(1001, 0, "Ad Expired").
        switch (error.a) {
            case 1:
                // These codes report through dispatchError, with no message or delay.
                agent.dispatchError(3);
                return;
            case 3:
            case 5:
            case 12:
            case 13:
            case 17:
            case 18:
            case 19:
            case 28:
            case 29:
            case 30:
            case 34:
            case 35:
            case 36:
                // This group passes on the exception's own localized message under code 6.
                message = error.getLocalizedMessage();
                code = 6;
                break;
            case 4:
            case 37:
                message = "Ad Expired";
                code = 1001;
                delay = 0;
                break;
            case 6:
            case 7:
            case 9:
            case 16:
                message = "Not initialized";
                code = 0;
                break;
            case 8:
                message = "Instance already presenting or loading";
                code = 0;
                delay = 5000;
                break;
            case 10:
            case 25:
                message = "Operation canceled";
                code = 0;
                break;
            case 11:
            case 20:
            case 23:
            case 24:
            case 33:
            case 38:
                // These codes return early, so onLoadFailed is not called.
                agent.dispatchError(2);
                return;
            case 14:
            case 21:
            case 22:
            case 26:
                message = "Server error";
                code = 2;
                break;
            case 15:
                message = "Already playing";
                code = 0;
                break;
            case 27:
            case 31:
            case 32:
                message = "WebView Error";
                code = 0;
                break;
            // Any code not listed falls back to code 0 and "Unknown error".
            default:
                message = "Unknown error";
                code = 0;
                break;
        }
        agent.onLoadFailed(code, delay, message);
    }
}
