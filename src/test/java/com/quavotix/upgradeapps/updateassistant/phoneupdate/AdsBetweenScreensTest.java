/*
 * Robolectric tests driven through AppDriver's static helpers. The first starts seven screens in
 * turn and waits for a view with text "Ad" inside each screen's banner slot; screens and slots are
 * paired by index, so both arrays must keep the same order. The second opens the main screen and
 * does the same for two entries: it waits for a ready interstitial, clicks the entry, and expects
 * a progress dialog with "Loading ad…". It then closes the ad and only then expects the entry's
 * activity to have been started.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality.UninstallAppsActivity;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.quavotix.upgradeapps.updateassistant.phoneupdate.AppDriver.*;
import static org.junit.Assert.*;

/** A banner at the foot of every screen with a slot; an interstitial between screens. */
@RunWith(RobolectricTestRunner.class)
public class AdsBetweenScreensTest {
    @Test
    public void everyScreenWithASlotShowsABanner() throws Exception {
        Class<?>[] screens = {SYSTEM_IVDE_Splash_Activity.class, MainActivity.class, SYSTEM_IVDE_Device_Info.class,
                SYSTEM_IVDE_OS_Info.class, SYSTEM_IVDE_Download_Activity.class, SYSTEM_IVDE_System_App_Activity.class,
                UninstallAppsActivity.class};
        int[] slots = {R.id.banner_main_Splash, R.id.banner_main, R.id.banner_main_DevInfo, R.id.banner_main_OSInfo,
                R.id.banner_main_Download, R.id.banner_main_SysApp, R.id.banner_main_Uninstall};
        for (int i = 0; i < screens.length; i++) {
            Activity a = start(screens[i].asSubclass(Activity.class), 0);
            ViewGroup slot = a.findViewById(slots[i]);
            until("a banner on " + screens[i].getSimpleName(), () -> find(slot, "Ad") != null);
        }
    }

    @Test
    public void movingOnFromTheMainScreenShowsTheInterstitialFirst() throws Exception {
        MainActivity m = start(MainActivity.class, 0);
        for (String entry : new String[] {"Device info", "OS info"}) {
            until("an interstitial", () -> m.adManager.adManager.isInterstitialReady());
            find(m.getWindow().getDecorView(), entry).performClick();
            Dialog progress = dialog();
            assertNotNull(find(progress, "Loading ad…"));
            closeAd();
            Intent next = nextStarted();
            assertNotNull(entry + " after the ad", next);
            // The entry's activity is finished before the next entry is tried.
            start(next).finish();
        }
    }
}
