/*
 * Tests the splash screen: the progress bar is checked as still shown at 4.9 s and replaced by the
 * start button at 5.1 s. With an interstitial ready, tapping start shows a progress dialog whose
 * percentage climbs, and MainActivity starts only after the ad is closed.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.quavotix.upgradeapps.updateassistant.phoneupdate.AppDriver.*;
import static org.junit.Assert.*;

/** A progress bar for 5 s, then the start button, which leads to the main screen through the progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void progressThenStartButtonLeadsToMain() throws Exception {
        SYSTEM_IVDE_Splash_Activity s = start(SYSTEM_IVDE_Splash_Activity.class, 0);
        idle(4900);
        assertTrue(s.progressBar.isShown());
        assertFalse(s.startButton.isShown());
        idle(200);
        assertFalse(s.progressBar.isShown());
        assertTrue(s.startButton.isShown());

        // Waits until an interstitial is ready, so that the tap leads to an ad and not straight to
        // the main screen.
        until("an interstitial", () -> s.adManager.adManager.isInterstitialReady());
        s.startButton.performClick();
        Dialog progress = dialog();
        assertNotNull("progress dialog", progress);
        TextView percent = progress.findViewById(R.id.textView1);
        // The pattern accepts 1% to 99% and 100%, so a dialog stuck at 0% keeps waiting.
        until("progress", () -> percent.getText().toString().matches("[1-9][0-9]?%|100%"));
        assertNull("no screen before the ad", nextStarted());
        closeAd();
        // Closing the ad must also dismiss the progress dialog.
        assertFalse(progress.isShowing());
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
