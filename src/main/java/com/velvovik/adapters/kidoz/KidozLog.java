/*
 * Static wrappers over android.util.Log that write under the tag "[KIDOZ SDK]", prefixing each
 * message with a bracketed sub-tag. Nothing is written while debugEnabled is false. The untagged
 * variants pass an empty sub-tag, so a message appears as "[]text".
 */
package com.velvovik.adapters.kidoz;

import android.util.Log;

public final class KidozLog {

    /**
     * Read once when the class initializes; later changes to the SDK flag are seen only if this
     * public field is assigned.
     */
    public static boolean debugEnabled = com.kidoz.sdk.api.general.utils.a_2.c;

    public static void logInfo(String text) {
        if (debugEnabled) {
            Log.i("[KIDOZ SDK]", "[]" + text);
        }
    }

    public static void logDebug(String text) {
        logDebugTagged("", text);
    }

    public static void logDebugTagged(String tag, String text) {
        if (debugEnabled) {
            Log.d("[KIDOZ SDK]", "[" + tag + "]" + text);
        }
    }

    public static void logError(String text) {
        logErrorTagged("", text);
    }

    public static void logErrorTagged(String tag, String text) {
        if (debugEnabled) {
            Log.e("[KIDOZ SDK]", "[" + tag + "]" + text);
        }
    }

    public static void logWarning(String text) {
        logWarningTagged("", text);
    }

    public static void logWarningTagged(String tag, String text) {
        if (debugEnabled) {
            Log.w("[KIDOZ SDK]", "[" + tag + "]" + text);
        }
    }
}
