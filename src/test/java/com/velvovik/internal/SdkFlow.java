package com.velvovik.internal;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import ads.AdEvent;
import ads.AdInfo;
import ads.AdPaidCallback;
import ads.AdType;
import ads.CAS;
import ads.ConsentFlow;
import ads.InitListener;
import com.velvovik.internal.content.AdShowController;
import com.velvovik.internal.impl.ManagerImpl;
import com.velvovik.internal.impl.MediationManagerBuilder;
import com.velvovik.internal.services.ContextServiceImpl;
import com.velvovik.internal.services.ServiceRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/** A manager built the way ApplicationClass builds it (builder, formats, consent options) from a config the SDK
 *  reads (its cache, written before the build); records what the app hears: load events, init, show callbacks. */
final class SdkFlow implements AdEvent, AdPaidCallback, InitListener {
    static final int FORMATS = 1 | 2 | 4;
    final List<String> events = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ManagerImpl manager;

    /** Config JSON with the given networks ("Net", settings JSON, weight, ...) and extra top-level fields. */
    static String config(String extra, Object... nets) {
        StringBuilder list = new StringBuilder(), weights = new StringBuilder();
        for (int i = 0; i < nets.length; i += 3) {
            String sep = i == 0 ? "" : ",";
            list.append(sep).append("{\"net\":\"").append(nets[i]).append("\",\"settings\":").append(JSONObject.quote((String) nets[i + 1])).append('}');
            weights.append(sep).append(nets[i + 2]);
        }
        return "{\"adUnitId\":\"ca-app-pub-1/9\",\"interstitialInterval\":0" + extra + ",\"networks\":[" + list
                + "],\"bannerEcpm\":[" + weights + "],\"interstitialEcpm\":[" + weights + "],\"rewardedEcpm\":[" + weights + "]}";
    }

    static void resetSettings() {
        CAS.settings.setPriority(-1);
        CAS.settings.setRetryCount(-1);
        CAS.settings.setLastErrorCode(-1);
        CAS.settings.setEnabled(null);
        AdShowController.lastInterstitialTime.set(0);
        AdShowController.current = null;
        ServiceRegistry.properties.remove("configEndpoint");
    }

    SdkFlow build(String id, String config, int formats, String endpoint) {
        if (config != null) AdsConfig.Cache.write(app, InternalUtils.configCacheKey(id), config);
        MediationManagerBuilder builder = new MediationManagerBuilder();
        builder.casId = id;
        builder.priority = formats;
        builder.listener = this;
        builder.consentFlow = new ConsentFlow();
        builder.consentFlow.dismissListener = status -> events.add("consent " + status);
        if (endpoint != null) builder.properties.put("configEndpoint", endpoint);
        manager = (ManagerImpl) builder.build(new ContextServiceImpl(app, null));
        manager.getEventListeners().addListener(this);
        return this;
    }

    static SdkFlow of(String id, String config) throws InterruptedException {
        SdkFlow flow = new SdkFlow().build(id, config, FORMATS, null);
        flow.await("init", () -> flow.manager.getInitialized());
        return flow;
    }

    void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
    }

    void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 5_000_000_000L; // work on other threads (HTTP) gets at least 5 s of real time
        for (int i = 0; !done.getAsBoolean() && (i < 300 || System.nanoTime() < end); i++) idle(100);
        assertTrue(what + " " + events, done.getAsBoolean());
    }

    void awaitEvent(String... wanted) throws InterruptedException {
        await(Arrays.toString(wanted), () -> events.containsAll(Arrays.asList(wanted)));
    }

    /** Waits for the ad's full-screen dialog and clicks the view with this text in it. */
    Dialog click(String text) throws InterruptedException {
        await("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), text).performClick();
        idle(200);
        return dialog;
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

    @Override public void onInitialized() { events.add("init"); }
    @Override public void onAdLoaded(AdType type) { events.add("loaded " + type); }
    @Override public void onAdFailedToLoad(AdType type, String error) { events.add("failed " + type + " " + error); }
    @Override public void onShowFailed(AdType type, String error) { events.add("show failed " + type + " " + error); }
    @Override public void onAdShown(AdInfo ad) { events.add("shown " + ad.getNetwork()); }
    @Override public void onAdRevenuePaid(AdInfo ad) { events.add("revenue " + ad.getNetwork()); }
    @Override public void onAdClicked() { events.add("clicked"); }
    @Override public void onShowFailed(String message) { events.add("show failed " + message); }
    @Override public void onComplete() { events.add("complete"); }
    @Override public void onClosed() { events.add("closed"); }
}
