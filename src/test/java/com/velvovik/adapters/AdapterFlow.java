package com.velvovik.adapters;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import ads.*;
import com.velvovik.internal.AdsConfig;
import com.velvovik.internal.InternalUtils;
import com.velvovik.internal.content.AdShowController;
import com.velvovik.internal.impl.ManagerImpl;
import com.velvovik.internal.impl.MediationManagerBuilder;
import com.velvovik.internal.mediation.MediationRequest;
import com.velvovik.internal.services.ContextServiceImpl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A manager built as the app builds it, from a cached config that lists one network; records the app's callbacks. */
final class AdapterFlow implements AdEvent, AdImpressionCallback {
    final List<String> events = new ArrayList<>();
    final Activity activity;
    final String net;
    final ManagerImpl manager;
    boolean clicks = true;
    private static int managers;

    AdapterFlow(String net, String settings) throws Exception {
        this.net = net;
        Application app = RuntimeEnvironment.getApplication();
        ContextServiceImpl service = new ContextServiceImpl(app, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        String id = "test." + net + (++managers);
        AdsConfig.Cache.write(app, InternalUtils.configCacheKey(id), "{\"adUnitId\":\"ca-app-pub-1/4\",\"interstitialInterval\":0,\"networks\":[{\"net\":\""
                + net + "\",\"settings\":" + JSONObject.quote(settings) + "}],\"bannerEcpm\":[1],\"interstitialEcpm\":[1],\"rewardedEcpm\":[1]}");
        CAS.settings.setPriority(-1); // automatic loading, whatever an earlier test chose
        MediationManagerBuilder builder = new MediationManagerBuilder();
        builder.casId = id;
        builder.priority = AdType.Banner.getFlag() | AdType.Interstitial.getFlag() | AdType.Rewarded.getFlag();
        manager = (ManagerImpl) builder.build(service);
        manager.getEventListeners().addListener(this);
        await("init", manager::getInitialized);
    }

    /** Runs the main looper task by task; the bound makes a flow that re-posts itself forever fail instead of hang. */
    void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 20000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (i % 20 == 0) Thread.sleep(1);
        }
        assertTrue(what + " " + events, done.getAsBoolean());
    }

    void awaitEvent(String event) throws InterruptedException {
        await(event, () -> events.contains(event));
    }

    /** Attaches a banner view as the app does and waits until it holds the network's placeholder banner. */
    AdBannerView banner(AdSize size) throws InterruptedException {
        AdBannerView view = new AdBannerView(activity, manager);
        view.setSize(size);
        view.setAdListener(new AdViewListener() { });
        activity.setContentView(new FrameLayout(activity));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        await("banner shown", () -> find(view, "Ad") != null);
        assertTrue(events.contains("loaded Banner") && net.equals(view.currentAd.getAgent().getNetwork()));
        return view;
    }

    /** Shows a loaded full-screen ad (the interstitial through the manager, rewarded through the SDK's show controller),
     *  clicks the placeholder ad and then its Close button, and checks the callbacks up to the close. */
    void showAndClose(AdType type) throws Exception {
        awaitEvent("loaded " + type);
        int from = events.size();
        if (type == AdType.Interstitial) {
            await("ready", manager::isInterstitialReady);
            manager.showAd(activity, this);
        } else {
            Field field = ManagerImpl.class.getDeclaredField("rewardedManager");
            field.setAccessible(true);
            new AdShowController((MediationRequest) field.get(manager), this).show(activity);
        }
        await("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "Ad").performClick();
        close(dialog);
        await("closed", () -> events.subList(from, events.size()).contains("closed"));
        List<String> shown = events.subList(from, events.size());
        assertTrue(events.toString(), shown.containsAll(Arrays.asList("shown " + net, "impression", "complete")) && shown.contains("clicked") == clicks);
    }

    static void close(Dialog dialog) {
        find(dialog.getWindow().getDecorView(), "Close").performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Override public void onAdLoaded(AdType type) { events.add("loaded " + type); }
    @Override public void onAdFailedToLoad(AdType type, String error) { events.add("failed " + type + " " + error); }
    @Override public void onShowFailed(AdType type, String error) { events.add("show failed " + type + " " + error); }
    @Override public void onAdShown(AdInfo ad) { events.add("shown " + ad.getNetwork()); }
    @Override public void onAdImpression(AdInfo ad) { events.add("impression"); }
    @Override public void onShowFailed(String message) { events.add("show failed " + message); }
    @Override public void onAdClicked() { events.add("clicked"); }
    @Override public void onComplete() { events.add("complete"); }
    @Override public void onClosed() { events.add("closed"); }
}
