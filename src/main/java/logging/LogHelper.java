package logging;

import android.util.Log;

/**
 * Shared logging helper: writes prefix and value as one error line under the given tag.
 */
public final class LogHelper {
    public static void logWithPrefix(String prefix, String value, String tag) {
        Log.e(tag, prefix + value);
    }
}
