package com.velvovik.internal;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import ads.*;
import com.sun.net.httpserver.HttpServer;
import com.velvovik.internal.content.AdShowController;
import com.velvovik.internal.impl.ManagerImpl;
import com.velvovik.internal.impl.MediationManagerBuilder;
import com.velvovik.internal.mediation.MediationRequest;
import com.velvovik.internal.services.ContextServiceImpl;
import com.velvovik.internal.services.ServiceRegistry;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.Placeholder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A manager built the way the app builds it (builder, context service, resumed activity) from a config the SDK reads
 *  (its cache, written before the build); records what the app hears: init, load events, show callbacks. */
public final class SdkFlow implements AdEvent, AdPaidCallback, InitListener {
    public static final int FORMATS = 1 | 2 | 4;
    private static int managers;
    public final List<String> events = new ArrayList<>();
    public final Application app = RuntimeEnvironment.getApplication();
    private final ContextServiceImpl service = new ContextServiceImpl(app, null); // made first: it follows the activity
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The stand-in SDKs show on it too: their static tracking would keep an earlier test's activity, weakly (lost to GC).
    { Placeholder.track(activity); }
    public ManagerImpl manager;
    public AdInfo shown;
    /** An adapter flow's one network: its looper runs task by task and each show is checked up to the close (clicks:
     *  whether the network tells a click). */
    public String net;
    public boolean clicks = true;

    /** Config JSON with the given networks ("Net", settings JSON, weight, ...) and extra top-level fields. */
    public static String config(String extra, Object... nets) {
        String[] pairs = new String[nets.length / 3 * 2];
        StringBuilder weights = new StringBuilder();
        for (int i = 0; i < nets.length; i += 3) {
            pairs[i / 3 * 2] = (String) nets[i];
            pairs[i / 3 * 2 + 1] = (String) nets[i + 1];
            weights.append(i == 0 ? "" : ",").append(nets[i + 2]);
        }
        return "{\"adUnitId\":\"ca-app-pub-1/9\",\"interstitialInterval\":0" + extra + ",\"networks\":" + networks(pairs)
                + ",\"bannerEcpm\":[" + weights + "],\"interstitialEcpm\":[" + weights + "],\"rewardedEcpm\":[" + weights + "]}";
    }

    /** The config's "networks" array of net, settings pairs. */
    public static String networks(String... pairs) {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < pairs.length; i += 2)
            out.append(i > 0 ? "," : "").append("{\"net\":\"").append(pairs[i]).append("\",\"settings\":").append(JSONObject.quote(pairs[i + 1])).append('}');
        return out.append(']').toString();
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

    /** A builder for the formats, its "bidEndpoint" setting pointing at the server (if any). */
    public static MediationManagerBuilder builder(int formats, HttpServer server) {
        MediationManagerBuilder builder = new MediationManagerBuilder();
        builder.adTypes = formats;
        if (server != null) builder.properties.put("bidEndpoint", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort());
        return builder;
    }

    public static void resetSettings() {
        CAS.settings.setLoadingMode(-1);
        CAS.settings.setInterstitialLoadingDelay(-1);
        CAS.settings.setRefreshInterval(-1);
        CAS.settings.setInterstitialAsRewarded(null);
        AdShowController.lastInterstitialTime.set(0);
        AdShowController.current = null;
        ServiceRegistry.properties.remove("configEndpoint");
    }

    /** Builds with the builder (its casId set here) after caching the config (none: left as it is). */
    public SdkFlow build(String id, String config, MediationManagerBuilder builder) {
        if (config != null) AdsConfig.Cache.write(app, InternalUtils.configCacheKey(id), config);
        builder.casId = id;
        manager = (ManagerImpl) builder.build(service);
        manager.getEventListeners().addListener(this);
        return this;
    }

    /** Builds with the app's options: the formats, this flow as init listener, a consent flow whose result is recorded. */
    public SdkFlow build(String id, String config, int formats, String endpoint) {
        MediationManagerBuilder builder = builder(formats, null);
        builder.listener = this;
        builder.consentFlow = new ConsentFlow();
        builder.consentFlow.dismissListener = status -> events.add("consent " + status);
        if (endpoint != null) builder.properties.put("configEndpoint", endpoint);
        return build(id, config, builder);
    }

    public SdkFlow init() throws InterruptedException {
        await("init", manager::getInitialized);
        return this;
    }

    public static SdkFlow of(String id, String config) throws InterruptedException {
        return new SdkFlow().build(id, config, FORMATS, null).init();
    }

    public static SdkFlow of(String id, String config, MediationManagerBuilder builder) throws InterruptedException {
        return new SdkFlow().build(id, config, builder).init();
    }

    /** An adapter flow: a config listing only the network, automatic loading whatever an earlier test chose. */
    public static SdkFlow adapter(String net, String settings) throws InterruptedException {
        SdkFlow flow = new SdkFlow();
        flow.net = net;
        CAS.settings.setLoadingMode(-1);
        return flow.build("test." + net + (++managers), config("", net, settings, 1), builder(FORMATS, null)).init();
    }

    public void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
    }

    /** Runs the main looper until done: by 100 ms steps, at least 300 and 5 s of real time (work on other threads, HTTP);
     *  an adapter flow's task by task, bounded, so a flow that re-posts itself forever fails instead of hanging. */
    public void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 5_000_000_000L;
        for (int i = 0; !done.getAsBoolean() && (net != null ? i < 20000 : i < 300 || System.nanoTime() < end); i++)
            if (net == null) idle(100);
            else {
                shadowOf(Looper.getMainLooper()).runOneTask();
                if (i % 20 == 0) Thread.sleep(1);
            }
        assertTrue(what + " " + events, done.getAsBoolean());
    }

    public void awaitEvent(String... wanted) throws InterruptedException {
        await(Arrays.toString(wanted), () -> events.containsAll(Arrays.asList(wanted)));
    }

    /** Waits for the ad's full-screen dialog and clicks the view with this text in it. */
    public Dialog click(String text) throws InterruptedException {
        await("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), text).performClick();
        idle(200);
        return dialog;
    }

    /** Shows a loaded full-screen ad (the interstitial through the manager, rewarded through the SDK's show controller)
     *  and closes its placeholder dialog; an adapter flow clicks the ad first and checks the callbacks up to the close,
     *  any other waits for the shown ad it returns. */
    public AdInfo showAndClose(AdType type) throws Exception {
        await("loaded " + type, () -> events.contains("loaded " + type) && (type != AdType.Interstitial || manager.isInterstitialReady()));
        int from = events.size();
        shown = null;
        if (type == AdType.Interstitial) manager.showAd(activity, this);
        else {
            Field field = ManagerImpl.class.getDeclaredField("rewardedManager");
            field.setAccessible(true);
            new AdShowController((MediationRequest) field.get(manager), this).show(activity);
        }
        await("dialog", () -> (net != null || shown != null) && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (net != null) find(dialog.getWindow().getDecorView(), "Ad").performClick();
        close(dialog);
        await("closed", () -> events.subList(from, events.size()).contains("closed"));
        List<String> heard = events.subList(from, events.size());
        assertTrue(events.toString(), net == null || heard.containsAll(Arrays.asList("shown " + net, "impression", "complete")) && heard.contains("clicked") == clicks);
        return shown;
    }

    /** Attaches a banner view as the app does and waits until it holds the network's placeholder banner. */
    public AdBannerView banner(AdSize size) throws InterruptedException {
        AdBannerView view = new AdBannerView(activity, manager);
        view.setSize(size);
        view.setAdListener(new AdViewListener() { });
        activity.setContentView(new FrameLayout(activity));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        await("banner shown", () -> find(view, "Ad") != null);
        assertTrue(events.contains("loaded Banner") && net.equals(view.currentAd.getAgent().getNetwork()));
        return view;
    }

    public static void close(Dialog dialog) {
        find(dialog.getWindow().getDecorView(), "Close").performClick();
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

    @Override public void onInitialized() { events.add("init"); }
    @Override public void onAdLoaded(AdType type) { events.add("loaded " + type); }
    @Override public void onAdFailedToLoad(AdType type, String error) { events.add("failed " + type + " " + error); }
    @Override public void onShowFailed(AdType type, String error) { events.add("show failed " + type + " " + error); }
    @Override public void onAdShown(AdInfo ad) { shown = ad; events.add("shown " + ad.getNetwork()); }
    @Override public void onAdImpression(AdInfo ad) { events.add("impression"); onAdRevenuePaid(ad); }
    @Override public void onAdRevenuePaid(AdInfo ad) { events.add("revenue " + ad.getNetwork()); }
    @Override public void onAdClicked() { events.add("clicked"); }
    @Override public void onShowFailed(String message) { events.add("show failed " + message); }
    @Override public void onComplete() { events.add("complete"); }
    @Override public void onClosed() { events.add("closed"); }
}
