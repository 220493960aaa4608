/*
 * Robolectric test that walks the app from its launcher activity and records every screen it
 * reaches. Each step starts the pending intent, if any, and lets the main looper run for 500 ms.
 * It then captures the latest showing dialog, or else the current activity if it is not finishing,
 * and picks up the next started activity. show skips the screen it captured last, draws its root
 * into a PNG under target/screens numbered in capture order, and prints the visible non-empty
 * texts.
 */
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The host's part only: starts the manifest's launcher activity, lets the main looper run, opens each activity the
 *  app starts, and for each screen it reaches writes target/screens/N-Name.png and prints its visible texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private int shots;
    private Object lastShown;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        // Sixty steps of 500 ms looper time each bound the walk and let delayed screens, such as a
        // splash timer, come due.
        for (int step = 0; step < 60; step++) {
            if (intent != null) {
                // The intent needs an explicit component, as the launch intent and
                // activity-to-activity intents here have.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, intent).setup().get();
                intent = null;
            }
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // The short real sleep gives other threads time to post back to the main looper before
            // the next check.
            Thread.sleep(20);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog is captured instead of the activity beneath it.
            if (dialog != null && dialog.isShowing()) show(dialog, dialog.getWindow().getDecorView(), "Dialog");
            else if (current != null && !current.isFinishing()) show(current, current.getWindow().getDecorView(), current.getClass().getSimpleName());
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Clearing lastShown makes the final activity be captured again, with the suffix -end,
        // even when it was the last screen shown.
        lastShown = null;
        if (current != null) show(current, current.getWindow().getDecorView(), current.getClass().getSimpleName() + "-end");
    }

    private void show(Object screen, View root, String name) throws Exception {
        // Identity check: a screen that stays across steps is saved once, but it is saved again
        // after another screen comes between.
        if (screen == lastShown) return;
        lastShown = screen;
        File dir = new File("target/screens");
        dir.mkdirs();
        // Before layout the root can have zero size, so 480×800 is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, (++shots) + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("SCREEN " + name + " -> " + file + "\n  " + String.join("\n  ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
