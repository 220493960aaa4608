/*
 * Tests the launcher screen AppOpenAd, started from the package's launch intent. It counts down in
 * timerView while an app-open ad loads and shows as a dialog with a Close view.
 * SYSTEM_IVDE_Splash_Activity must start when the ad closes, or at the end of the countdown if no
 * ad shows. Each test ends by checking that a later nextStarted is null, which proves the splash
 * was started only once.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.content.Intent;
import android.widget.TextView;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.AppOpenAd;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;
import ads.CAS;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.ApplicationClass;
import com.velvovik.internal.impl.ManagerImpl;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.quavotix.upgradeapps.updateassistant.phoneupdate.AppDriver.*;
import static org.junit.Assert.*;

/** The launcher counts down while the app-open ad loads and shows; then the splash opens, once. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void appStart() {
        CAS.manager = null; // as the app leaves it; other tests set it
    }

    private static AppOpenAd launch() throws Exception {
        // getLaunchIntentForPackage resolves the manifest's launcher activity, and the cast in
        // start fails if that is not AppOpenAd.
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    private static AppOpenAd launchToTheAd() throws Exception {
        AppOpenAd a = launch();
        // The wait is on the Close view rather than a fixed time because the ad loads on a worker
        // thread.
        until("the app-open ad", () -> find(dialog(), "Close") != null);
        return a;
    }

    private static void assertSplash(Intent i) {
        assertNotNull("splash opened", i);
        assertEquals(SYSTEM_IVDE_Splash_Activity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void countsDownShowsTheAdAndOpensTheSplashOnce() throws Exception {
        AppOpenAd a = launchToTheAd();
        TextView timer = a.findViewById(R.id.timerView);
        String first = timer.getText().toString();
        // The first reading may be 3, 4 or 5 seconds, depending on how long the ad took to show.
        assertTrue(first, first.matches("[345] seconds left"));
        idle(2000);
        assertNotEquals(first, timer.getText().toString());
        closeAd();
        idle(5000);
        assertSplash(nextStarted());
        idle(5000);
        assertNull("splash opened once", nextStarted());
    }

    @Test
    public void anAdStillOpenAtTheEndOfTheCountdownOpensTheSplashOnlyOnClose() throws Exception {
        launchToTheAd();
        // 6000 ms runs past the end of the countdown while the ad is still open.
        idle(6000);
        assertNull("no splash under the open ad", nextStarted());
        closeAd();
        Intent splash = nextStarted();
        assertSplash(splash);
        // the launcher screen is dropped from the task, so Back from the splash cannot return to it
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, splash.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        idle(3000);
        assertNull("splash opened once", nextStarted());
    }

    @Test
    public void aFailedLoadOpensTheSplashOnceAtTheEndOfTheCountdown() throws Exception {
        // Runs the pending main-looper tasks before ApplicationClass.adManager is read.
        ShadowLooper.idleMainLooper();
        ManagerImpl manager = (ManagerImpl) ApplicationClass.adManager;
        manager.getConfig().setAdUnitId(""); // a manager without an app-open unit: the SDK fails the load
        CAS.manager = manager;
        launch();
        // 4800 ms and then 400 ms more put the splash after 4.8 s but by 5.2 s, around the end of
        // a 5 s countdown.
        idle(4800);
        assertNull("no ad", dialog());
        assertNull("no splash before the end", nextStarted());
        idle(400);
        assertSplash(nextStarted());
        idle(3000);
        assertNull("splash opened once", nextStarted());
    }
}
