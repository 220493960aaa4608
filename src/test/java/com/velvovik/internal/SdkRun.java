package com.velvovik.internal;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import ads.*;
import com.velvovik.internal.impl.ManagerImpl;
import com.velvovik.internal.impl.MediationManagerBuilder;
import com.velvovik.internal.services.ContextServiceImpl;

import static org.junit.Assert.assertTrue;

/** A manager built as the app builds it (builder, context service, resumed activity) from a cached config;
 *  records the app's load events and show callbacks. */
public final class SdkRun implements AdEvent, AdImpressionCallback {
    public final List<String> events = new ArrayList<>();
    public final Activity activity;
    public final ManagerImpl manager;
    public AdInfo shown;

    /** config: the AdsConfig JSON; the builder's casId is set here. */
    public SdkRun(String id, String config, MediationManagerBuilder builder) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextServiceImpl service = new ContextServiceImpl(app, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsConfig.Cache.write(app, InternalUtils.configCacheKey(id), config);
        builder.casId = id;
        manager = (ManagerImpl) builder.build(service);
        manager.getEventListeners().addListener(this);
        await("init", manager::getInitialized);
    }

    /** A loopback bid server: answers[path] (null = 204 "no bid"); each asked path is added to asked. */
    public static HttpServer bidServer(Map<String, String> answers, List<String> asked) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath(), answer = answers.get(path);
            exchange.getRequestBody().readAllBytes();
            asked.add(path);
            if (answer == null) exchange.sendResponseHeaders(204, -1);
            else {
                exchange.sendResponseHeaders(200, answer.length());
                exchange.getResponseBody().write(answer.getBytes());
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** A builder for the formats, its "bidEndpoint" setting pointing at the server. */
    public static MediationManagerBuilder builder(int formats, HttpServer server) {
        MediationManagerBuilder builder = new MediationManagerBuilder();
        builder.priority = formats;
        if (server != null) builder.properties.put("bidEndpoint", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort());
        return builder;
    }

    /** The config's "networks" array of net, settings pairs. */
    public static String networks(String... pairs) {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < pairs.length; i += 2)
            out.append(i > 0 ? "," : "").append("{\"net\":\"").append(pairs[i]).append("\",\"settings\":").append(JSONObject.quote(pairs[i + 1])).append('}');
        return out.append(']').toString();
    }

    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Shows the interstitial through the manager, closes the stand-in's dialog; returns the shown ad. */
    public AdInfo showAndClose() throws InterruptedException {
        await("loaded " + events, () -> events.contains("loaded Interstitial") && manager.isInterstitialReady());
        shown = null;
        manager.showAd(activity, this);
        await("dialog " + events, () -> shown != null && ShadowDialog.getLatestDialog() != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick();
        await("closed " + events, () -> events.contains("closed"));
        return shown;
    }

    public static View find(View view, String text) {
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
    @Override public void onAdShown(AdInfo ad) { shown = ad; events.add("shown " + ad.getNetwork()); }
    @Override public void onShowFailed(String message) { events.add("show failed " + message); }
    @Override public void onClosed() { events.add("closed"); }
}
