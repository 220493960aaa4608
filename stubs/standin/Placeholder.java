// Stand-in helper shared by the ad-network SDK stand-ins in stubs/ (no registry serves those SDKs): main-looper
// posting, the placeholder banner and full-screen views, and the current activity for SDKs whose show takes none.
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class Placeholder {

    private static Context app;
    private static WeakReference<Activity> resumed = new WeakReference<>(null);

    private Placeholder() {
    }

    /** Runs the task on the main looper, as the SDKs deliver their callbacks. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Called by an SDK's start call: keeps the application context and follows the resumed activity. */
    public static void track(Context context) {
        if (context instanceof Activity) resumed = new WeakReference<>((Activity) context);
        if (app != null) return;
        app = context.getApplicationContext();
        if (!(app instanceof Application)) return;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { resumed = new WeakReference<>(activity); }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** The application context given to the SDK's start call; null before it. */
    public static Context context() {
        return app;
    }

    /** The last resumed activity that is still alive; null when none is known. */
    public static Activity activity() {
        Activity activity = resumed.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    /** A solid-colour view with the word "Ad", widthDp x heightDp (0 = fill the parent). */
    public static TextView banner(Context context, int widthDp, int heightDp, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF546E7A);
        if (click != null) view.setOnClickListener(click);
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(
                widthDp > 0 ? Math.round(widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? Math.round(heightDp * density) : ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Shows a plain full-screen dialog; a tap on "Ad" runs click, the "Close" button closes it and runs close. */
    public static Dialog fullscreen(Activity activity, View.OnClickListener click, Runnable close) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView ad = banner(activity, 0, 0, click);
        layout.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button button = new Button(activity);
        button.setText("Close");
        button.setOnClickListener(v -> {
            dialog.dismiss();
            close.run();
        });
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
