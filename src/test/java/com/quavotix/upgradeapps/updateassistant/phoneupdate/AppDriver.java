package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import ads.AdDisplayManager;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.ApplicationClass;
import androidx.recyclerview.widget.RecyclerView;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as its user does: starts what it starts, lets time pass, finds and clicks views. */
final class AppDriver {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets ms of clock time pass on the main looper, giving the app's worker threads real time too. */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** Idles in 50 ms steps (and 20 ms of real time) until cond holds; fails after 20 s of real time. */
    static void until(String what, BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // Each test has a new Application (and manager) but shares the run's static AdDisplayManager.instance
        AdDisplayManager.instance.adManager = ApplicationClass.adManager;
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type, int intValue) throws ClassNotFoundException {
        return start(new Intent(app(), type).putExtra("int_value", intValue));
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The first shown view whose text is text, under root. */
    static View find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** The first view of this type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        return null;
    }

    static View find(Dialog d, String text) {
        return d == null ? null : find(d.getWindow().getDecorView(), text);
    }

    /** Waits for the full-screen ad placeholder and closes it. */
    static void closeAd() throws InterruptedException {
        until("an ad with Close", () -> find(dialog(), "Close") != null);
        find(dialog(), "Close").performClick();
        idle(1000);
    }

    /** The next screen started, closing any interstitial shown on the way. */
    static Intent moveOn() throws InterruptedException {
        Intent[] next = new Intent[1];
        until("the next screen", () -> {
            View close = find(dialog(), "Close");
            if (close != null) close.performClick();
            return (next[0] = nextStarted()) != null;
        });
        return next[0];
    }

    /** Installs a package with one launcher activity. */
    static void addApp(String pkg, String label, boolean system) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** The list's rows once its worker thread has filled it, laid out. */
    static RecyclerView list(Activity a, int id) throws InterruptedException {
        RecyclerView rv = a.findViewById(id);
        until("the list", () -> rv.getAdapter() != null && rv.isShown());
        rv.measure(480, 4000);
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** The row showing name, or null. */
    static View row(RecyclerView rv, String name) {
        rv.measure(480, 4000);
        rv.layout(0, 0, 480, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) if (find(rv.getChildAt(i), name) != null) return rv.getChildAt(i);
        return null;
    }
}
