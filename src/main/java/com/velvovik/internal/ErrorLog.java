package com.velvovik.internal;

import android.util.Log;

/**
 * The SDK's error log line.
 */
public final class ErrorLog {

    /**
     * Logs an error under the SDK tag with the exception class name after the prefix.
     */
    public static void logError(Throwable e, String prefix, Throwable cause) {
        Log.e("CAS.AI", prefix + e.getClass().getName(), cause);
    }
}
