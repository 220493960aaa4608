/*
 * Tests the installed-apps, system-apps and uninstall screens against packages that
 * AppDriver.addApp puts into Robolectric's package manager. Each test starts a screen with an
 * int_value extra, waits until its list has an adapter and is shown, and then looks up rows by
 * label. The listing screens must show only their kind of app and open the app or its store page.
 * In uninstall mode a row tap sends an uninstall request, and the result code fed back decides
 * whether the row goes.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality.UninstallAppsActivity;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.quavotix.upgradeapps.updateassistant.phoneupdate.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Installed apps, system apps, uninstall apps, over packages installed in the package manager. */
@RunWith(RobolectricTestRunner.class)
public class AppListsTest {
    /** Notes, the app that the tests uninstall, is not the first row. */
    @Before
    public void install() {
        // Atlas and Notes get flags 0 and Clock gets FLAG_SYSTEM; the tests expect the installed
        // and system lists to split on that flag.
        addApp("com.example.atlas", "Atlas", false);
        addApp("com.example.notes", "Notes", false);
        addApp("com.example.clock", "Clock", true);
    }

    /** A row tap launches the app, a long tap opens its store page. */
    private static void assertRowOpensAppOrStore(RecyclerView rv, String name, String pkg) {
        row(rv, name).performClick();
        // nextStarted removes the intent from the shadow's queue, so the call after the long tap
        // reads only the long tap's intent.
        Intent launch = nextStarted();
        assertEquals(pkg, launch.getComponent().getPackageName());
        row(rv, name).performLongClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg), store.getData());
    }

    /** Taps the row, checks the uninstall request, answers it with result; true if the row is still there. */
    private static boolean uninstall(Activity a, RecyclerView rv, String name, int result) {
        row(rv, name).performClick();
        // The request must be started for a result: receiveResult below hands the answer back
        // through onActivityResult, which is where the screen decides about the row.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, r.intent.getAction());
        // The package is fixed to Notes because every caller passes "Notes".
        assertEquals(Uri.parse("package:com.example.notes"), r.intent.getData());
        // EXTRA_RETURN_RESULT set to true makes the installer report a result code, which is what
        // lets the screen tell a finished uninstall from a cancelled one.
        assertTrue(r.intent.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
        shadowOf(a).receiveResult(r.intent, result, null);
        // row relays out the list before searching, so a row the adapter dropped in
        // onActivityResult is no longer found.
        return row(rv, name) != null;
    }

    @Test
    public void installedAppsListsLaunchableUserApps() throws Exception {
        // An int_value of 0 gives the plain listing, in which a tap launches the app.
        SYSTEM_IVDE_Download_Activity a = start(SYSTEM_IVDE_Download_Activity.class, 0);
        RecyclerView rv = list(a, R.id.downloadRecyclerView);
        assertFalse(a.progressBar.isShown());
        assertNotNull(row(rv, "Notes"));
        assertNull(row(rv, "Clock"));
        assertRowOpensAppOrStore(rv, "Notes", "com.example.notes");

        // The same screen with int_value 1 turns a row tap into an uninstall request.
        SYSTEM_IVDE_Download_Activity u = start(SYSTEM_IVDE_Download_Activity.class, 1);
        RecyclerView urv = list(u, R.id.downloadRecyclerView);
        assertFalse("a finished uninstall removes the row", uninstall(u, urv, "Notes", Activity.RESULT_OK));
    }

    @Test
    public void systemAppsListsLaunchableSystemApps() throws Exception {
        SYSTEM_IVDE_System_App_Activity a = start(SYSTEM_IVDE_System_App_Activity.class, 0);
        RecyclerView rv = list(a, R.id.downloadRecyclerView);
        assertFalse(a.progressBar.isShown());
        assertNotNull(row(rv, "Clock"));
        assertNull(row(rv, "Notes"));
        assertRowOpensAppOrStore(rv, "Clock", "com.example.clock");
    }

    @Test
    public void uninstallAppsRemovesTheRowOnlyWhenTheUninstallFinished() throws Exception {
        // 1 is the extra that the home page's Uninstall apps entry passes (MainScreenTest checks
        // this).
        UninstallAppsActivity a = start(UninstallAppsActivity.class, 1);
        RecyclerView rv = list(a, R.id.downloadRecyclerViewUninstall);
        assertNull(row(rv, "Clock"));
        // The count is taken before any uninstall, so the check at the end proves that exactly one
        // row went and not the whole list.
        int rows = rv.getAdapter().getItemCount();
        assertTrue("cancelled: row stays", uninstall(a, rv, "Notes", Activity.RESULT_CANCELED));
        // RESULT_FIRST_USER stands for a result that is neither OK nor cancelled; only RESULT_OK
        // removes the row.
        assertTrue("failed: row stays", uninstall(a, rv, "Notes", Activity.RESULT_FIRST_USER));
        assertFalse("done: row goes", uninstall(a, rv, "Notes", Activity.RESULT_OK));
        assertEquals(rows - 1, rv.getAdapter().getItemCount());
        assertNotNull("the other rows stay", row(rv, "Atlas"));
    }
}
