package com.velvovik.internal;

import androidx.appcompat.widget.LinearLayoutCompat;
import ads.AdDisplayManager;
import ads.CAS;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.AppOpenAd;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.ApplicationClass;
import com.sun.net.httpserver.HttpServer;
import com.velvovik.internal.mediation.MediationRequest;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.BaseAdAgent;
import com.velvovik.mediation.NetworkWrapper;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

/** The rules the mediation jobs rest on: weight order, retries, manual loading, show guards, banner failure, remote
 *  config failure, a network's init held back by a lock. */
@RunWith(RobolectricTestRunner.class)
public class MediationRulesTest {
    static final String ADMOB = SdkJobsTest.ADMOB, AWESOME = SdkJobsTest.AWESOME;

    @After
    public void reset() {
        SdkFlow.resetSettings();
    }

    /** When every network fills, the heaviest one is shown, wherever the config lists it. */
    @Test
    public void heaviestNetworkWinsWhenAllFill() throws Exception {
        SdkFlow flow = SdkFlow.of("r.order", SdkFlow.config("", "SuperAwesome", AWESOME, 2, "AdMob", ADMOB, 5));
        flow.awaitEvent("loaded Interstitial");
        flow.manager.showAd(flow.activity, flow);
        flow.click("Close");
        flow.awaitEvent("shown AdMob", "closed");
    }

    /** A request where no network fills is reported once, then retried automatically with the network asked again. */
    @Test
    public void failedRequestIsRetried() throws Exception {
        SdkFlow flow = SdkFlow.of("r.retry", SdkFlow.config("", "AdMob", "{}", 3));
        flow.awaitEvent("failed Interstitial No Fill");
        MediationRequest request = flow.manager.getInterstitialManager();
        BaseAdAgent agent = request.waterfall.getUnits()[0];
        long firstTry = agent.lastTryLoadTime;
        int retries = request.retryCount;
        Thread.sleep(10_500); // a failed network may be asked again after 10 s of the real clock
        flow.idle(1500);
        assertTrue(request.retryCount > retries);
        assertTrue(agent.lastTryLoadTime > firstTry);
        assertEquals(3, agent.errorCode);
        assertEquals(1, flow.events.stream().filter(e -> e.startsWith("failed Interstitial")).count());
    }

    /** Manual loading mode: nothing loads until the app asks, and a shown ad is not replaced by itself. */
    @Test
    public void manualModeLoadsOnlyOnRequest() throws Exception {
        CAS.settings.setLoadingMode(5);
        SdkFlow flow = SdkFlow.of("r.manual", SdkFlow.config("", "AdMob", ADMOB, 3));
        flow.idle(3000);
        assertFalse(flow.events.toString(), flow.events.contains("loaded Interstitial"));
        assertFalse(flow.manager.isInterstitialReady());
        flow.manager.loadInterstitial();
        flow.awaitEvent("loaded Interstitial");
        assertTrue(flow.manager.isInterstitialReady());
        flow.manager.showAd(flow.activity, flow);
        flow.click("Close");
        flow.awaitEvent("closed");
        flow.idle(3000);
        assertFalse(flow.manager.isInterstitialReady());
        assertEquals(1, flow.events.stream().filter(e -> e.equals("loaded Interstitial")).count());
    }

    /** A show with nothing loaded fails with no fill; a second show while one is displayed is refused. */
    @Test
    public void showGuards() throws Exception {
        SdkFlow empty = SdkFlow.of("r.empty", SdkFlow.config("", "AdMob", "{}", 3));
        empty.awaitEvent("failed Interstitial No Fill");
        empty.manager.showAd(empty.activity, empty);
        empty.awaitEvent("show failed No Fill");

        SdkFlow flow = SdkFlow.of("r.twice", SdkFlow.config("", "AdMob", ADMOB, 3));
        flow.awaitEvent("loaded Interstitial");
        flow.manager.showAd(flow.activity, flow);
        flow.manager.showAd(flow.activity, flow);
        flow.awaitEvent("shown AdMob", "show failed " + ErrorCodes.errorMessage(2002));
        flow.click("Close");
        flow.awaitEvent("closed");
    }

    /** A banner slot whose networks all fail tells the app's listener and shows nothing. */
    @Test
    public void bannerFailureReachesListener() throws Exception {
        SdkFlow flow = SdkFlow.of("r.banner", SdkFlow.config("", "AdMob", "{}", 3));
        LinearLayoutCompat slot = new LinearLayoutCompat(flow.activity);
        flow.activity.setContentView(slot);
        AdDisplayManager.showBanner(flow.activity, slot, flow.manager);
        flow.await("banner failed", () -> ShadowLog.getLogsForTag("ADS").stream().anyMatch(l -> l.msg.contains("onAdViewFailed No Fill")));
        assertEquals(0, ((android.view.ViewGroup) slot.getChildAt(0)).getChildCount());
    }

    /** The launcher's app-open ad for a manager whose config has no valid app-open unit fails to load. */
    @Test
    public void appOpenFailsWithoutValidUnit() throws Exception {
        SdkFlow flow = SdkFlow.of("r.open", SdkFlow.config("", "AdMob", ADMOB, 3).replace("ca-app-pub-1/9", "none"));
        CAS.manager = flow.manager;
        try {
            AppOpenAd screen = Robolectric.buildActivity(AppOpenAd.class).setup().get();
            flow.await("app-open failed", () -> SdkJobsTest.logged("TAG1", "App Open Ad failed to load: " + ErrorCodes.errorMessage(6)));
            assertFalse(screen.adFinished);
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            CAS.manager = ApplicationClass.adManager;
        }
    }

    /** A failed remote config request still tells the init listeners; the request is repeated and then applied. */
    @Test
    public void remoteConfigFailureIsRetried() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        String answer = SdkFlow.config("", "AdMob", ADMOB, 3);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            boolean fail = calls.incrementAndGet() == 1;
            exchange.sendResponseHeaders(fail ? 500 : 200, fail ? -1 : bytes.length);
            if (!fail) exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            SdkFlow flow = new SdkFlow();
            String key = InternalUtils.configCacheKey("r.remote");
            AdsConfig.Cache.write(flow.app, key, SdkFlow.config("", "AdMob", "{}", 3));
            assertTrue(new File(flow.app.getFilesDir(), key + ".json").setLastModified(System.currentTimeMillis() - 48 * 3600_000L));
            flow.build("r.remote", null, SdkFlow.FORMATS,
                    "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/");
            flow.awaitEvent("init");
            assertFalse(flow.manager.getInitialized());
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
            flow.await("applied", flow.manager::getInitialized);
            assertEquals(2, calls.get());
            assertEquals(2, flow.events.stream().filter(e -> e.equals("init")).count());
            assertEquals("ca-app-pub-1/2", flow.manager.getConfig().getNetworks()[0].getParsedSettings().optString("interstitial"));
            flow.awaitEvent("loaded Interstitial");
        } finally {
            server.stop(0);
        }
    }

    /** A network held back while its init is locked starts once when unlocked; asking again waits for that start. */
    @Test
    public void unlockedNetworkStartsOnce() {
        AtomicInteger starts = new AtomicInteger();
        NetworkWrapper net = new NetworkWrapper("Slow") {
            @Override public String getRequiredVersion() { return "1"; }
            @Override public String getVersionAndVerify() { return "1"; }
            @Override public void initMain() { starts.incrementAndGet(); }
        };
        ServiceRegistry.adapterFactory.register(net);
        try {
            net.lockInitializeNetwork("Slow");
            net.initialize$com_velvovik_sdk_android(null);
            assertEquals(0, starts.get());
            net.unlockInitializeNetwork("Slow");
            assertEquals(1, starts.get());
            net.initialize$com_velvovik_sdk_android(null);
            assertEquals(1, starts.get());
        } finally {
            ServiceRegistry.adapterFactory.adapters.remove("Slow");
        }
    }
}
