/*
 * Walks MainActivity in one test: the toolbar is the support action bar, and the drawer toggle
 * opens the side drawer. Each of the five home entries opens its screen with the expected
 * int_value extra. Back shows a confirmation dialog whose buttons decide whether the activity
 * finishes. The steps share one activity, so their order matters.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality.UninstallAppsActivity;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.quavotix.upgradeapps.updateassistant.phoneupdate.AppDriver.*;
import static org.junit.Assert.*;

/** Toolbar, side drawer, the home page with one entry per screen; Back asks: Cancel stays, OK ends the app. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void homeEntriesOpenTheirScreensAndBackAsksBeforeClosing() throws Exception {
        MainActivity m = start(MainActivity.class, 0);
        assertSame(m.toolbar, m.findViewById(R.id.toolBar));
        assertNotNull(m.getSupportActionBar());
        assertFalse(m.drawerLayout.isDrawerOpen(GravityCompat.START));
        idle(500);
        find(m.toolbar, android.widget.ImageButton.class).performClick(); // the drawer toggle
        for (int i = 0; i < 50; i++) { // the frames that slide the drawer in (Robolectric draws none)
            idle(20);
            // computeScroll moves the drawer's settle animation one step per call; 50 steps of 20
            // ms give it a second of clock time to open fully.
            m.drawerLayout.computeScroll();
        }
        assertTrue(m.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Passing false closes the drawer without animation, so it is shut before the home entries
        // are clicked.
        m.drawerLayout.closeDrawer(GravityCompat.START, false);

        String[] entries = {"Device info", "OS info", "Installed apps", "System apps", "Uninstall apps"};
        Class<?>[] screens = {SYSTEM_IVDE_Device_Info.class, SYSTEM_IVDE_OS_Info.class, SYSTEM_IVDE_Download_Activity.class,
                SYSTEM_IVDE_System_App_Activity.class, UninstallAppsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            View entry = find(m.getWindow().getDecorView(), entries[i]);
            assertNotNull(entries[i], entry);
            entry.performClick();
            // moveOn clicks the Close of any interstitial that shows on the way, so the next
            // intent is read whether or not an ad came first.
            Intent next = moveOn();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only Uninstall apps, at index 4, passes 1; -1 as the default shows up a missing
            // extra.
            assertEquals(i == 4 ? 1 : 0, next.getIntExtra("int_value", -1));
        }

        m.onBackPressed();
        Dialog ask = dialog();
        assertNotNull(find(ask, "Do you want to close the app?"));
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's dismiss is posted, so the looper must run before isShowing reads false.
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertFalse("Cancel stays", m.isFinishing());
        m.onBackPressed();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // OK finishes the activity; the looper is run first so that the posted click is handled.
        assertTrue("OK ends the app", m.isFinishing());
    }
}
