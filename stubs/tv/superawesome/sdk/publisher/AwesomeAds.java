// Stand-in for the SuperAwesome SDK (no registry serves it): the start call (synchronous; nothing to set up).
package tv.superawesome.sdk.publisher;

import android.app.Application;

import standin.Placeholder;

public final class AwesomeAds {

    private AwesomeAds() {
    }

    public static void init(Application application, boolean loggingEnabled) {
        Placeholder.track(application);
    }
}
