/*
 * Each test takes one SDK path from the manager's build to what the app sees, mostly through
 * SdkFlow, which writes the config to the cache, builds the manager, records callbacks as event
 * strings and drives the main looper. ADMOB and AWESOME are per-format settings for two networks,
 * which MediationRulesTest shares. After each test, reset puts back the global settings, the last
 * interstitial time and the config endpoint that tests change. Tests that replace the global
 * CAS.manager restore the app's manager in finally.
 */
package com.velvovik.internal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.appcompat.widget.LinearLayoutCompat;
import ads.AdManager;
import ads.AdDisplayManager;
import ads.AdLoadListener;
import ads.AdType;
import ads.CAS;
import ads.LastPageAd;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.AppOpenAd;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.ApplicationClass;
import com.sun.net.httpserver.HttpServer;
import com.velvovik.internal.impl.BannerView;
import com.velvovik.internal.impl.ManagerImpl;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's main paths, each through the app's or the SDK's own entry points (the app's Application is the manifest's). */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    /**
     * Tests that want a network to fail pass "{}" instead, and its loads end in No Fill.
     */
    static final String ADMOB = "{\"banner\":\"ca-app-pub-1/1\",\"interstitial\":\"ca-app-pub-1/2\",\"rewarded\":\"ca-app-pub-1/3\"}";
    static final String AWESOME = "{\"banner\":\"1\",\"interstitial\":\"2\",\"rewarded\":\"3\"}";

    /**
     * The settings are static, so without this a test's loading mode or interval would carry into
     * the next test.
     */
    @After
    public void reset() {
        SdkFlow.resetSettings();
    }

    /**
     * Matches a substring in any message logged under the tag so far, including messages logged
     * earlier in the same test.
     */
    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /** The app's manager (builder, formats, consent options, bundled config); a cached config; a remote one. */
    @Test
    public void s1ManagerReadsConfigAndInitializes() throws Exception {
        AdManager appManager = ApplicationClass.adManager;
        // Used only for its await loop and app; building it also creates and resumes an activity.
        SdkFlow flow = new SdkFlow();
        ManagerImpl app = (ManagerImpl) appManager;
        flow.await("app init", app::getInitialized);
        // The app keeps one object as both adManager and adConfig.
        assertSame(app, ApplicationClass.adConfig);
        assertTrue(app.isEnabled(AdType.Banner) && app.isEnabled(AdType.Interstitial) && app.isEnabled(AdType.Rewarded));
        assertFalse(app.isEnabled(AdType.Native));
        // The bundled config lists nine networks, and the interstitial waterfall holds one unit
        // for each.
        assertEquals(9, app.getConfig().getNetworks().length);
        assertEquals(9, app.getInterstitialManager().waterfall.getUnits().length);

        // The config is cached before the build and no endpoint is given, so the cached config is
        // used.
        SdkFlow cached = new SdkFlow().build("s1.cache", SdkFlow.config("", "AdMob", ADMOB, 3), SdkFlow.FORMATS, null);
        cached.awaitEvent("init");
        // The consent dismiss listener records "consent <status>"; any status will do.
        cached.await("consent told", () -> cached.events.stream().anyMatch(e -> e.startsWith("consent ")));
        assertEquals(1, cached.manager.getConfig().getNetworks().length);

        // A fresh install (no cached config) with an endpoint set requests its config, applies and caches it.
        AtomicReference<String> body = new AtomicReference<>();
        // Two networks weighted 4 and 2, so after it is applied the config must hold two networks,
        // not the cached count.
        String answer = SdkFlow.config("", "AdMob", ADMOB, 4, "SuperAwesome", AWESOME, 2);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            // Kept so the test can check that the request names the manager's id.
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            // A null config writes no cache, so this build has only the endpoint to go on.
            SdkFlow remote = new SdkFlow().build("s1.remote", null, SdkFlow.FORMATS,
                    "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/config");
            remote.awaitEvent("init");
            assertTrue(remote.manager.getInitialized());
            assertTrue(body.get(), body.get().contains("\"id\":\"s1.remote\""));
            assertEquals(2, remote.manager.getConfig().getNetworks().length);
            // Read back under the same cache key, the stored config reports that it was applied.
            assertTrue(AdsConfig.Cache.read(flow.app, InternalUtils.configCacheKey("s1.remote")).getApplied());
        } finally {
            server.stop(0);
        }
    }

    /** Interstitial load, ready check, show with its callbacks, then the minimum interval between shows. */
    @Test
    public void s2InterstitialShowsWithCallbacksAndInterval() throws Exception {
        // The extra field follows the base config's interstitialInterval of 0 in the same object;
        // the failed second show below proves the 60 s value took effect.
        SdkFlow flow = SdkFlow.of("s2.inter", SdkFlow.config(",\"interstitialInterval\":60", "AdMob", ADMOB, 3));
        flow.awaitEvent("loaded Interstitial");
        assertTrue(flow.manager.isInterstitialReady());
        flow.manager.showAd(flow.activity, flow);
        // Clicking the ad before closing is what makes "clicked" appear among the expected events.
        flow.click("Ad");
        flow.click("Close");
        flow.awaitEvent("shown AdMob", "revenue AdMob", "clicked", "complete", "closed");
        // After the close a second load happens on its own; the wait is for exactly two load
        // events.
        flow.await("reloaded", () -> flow.events.stream().filter(e -> e.equals("loaded Interstitial")).count() == 2);
        // An ad has loaded again, yet within the 60 s interval the ready check is false and a show
        // fails with the message for code 2001.
        assertFalse(flow.manager.isInterstitialReady());
        flow.manager.showAd(flow.activity, flow);
        flow.awaitEvent("show failed " + ErrorCodes.errorMessage(2001));
    }

    /** Load events per format reach the app's AdLoadListener and the manager's listeners. */
    @Test
    public void s3LoadEventsReachListeners() throws Exception {
        SdkFlow flow = new SdkFlow();
        // Built without waiting for init; the interstitial id is empty, so that format fails while
        // rewarded loads.
        flow.build("s3.events", SdkFlow.config("", "AdMob", "{\"interstitial\":\"\",\"rewarded\":\"ca-app-pub-1/3\"}", 3), SdkFlow.FORMATS, null);
        // Added next to the flow, so one load result reaches both; AdLoadListener logs under
        // "TAGS".
        flow.manager.getEventListeners().addListener(new AdLoadListener());
        flow.awaitEvent("failed Interstitial No Fill", "loaded Rewarded");
        assertTrue(logged("TAGS", "Interstitial Ad received error: No Fill"));
    }

    /** Rewarded loads with the manager when it enables the format, and not otherwise. */
    @Test
    public void s4RewardedLoadsWhenEnabled() throws Exception {
        String config = SdkFlow.config("", "AdMob", ADMOB, 3);
        // Formats 1|2 leave out bit 4, the bit that enables rewarded here.
        SdkFlow off = new SdkFlow().build("s4.off", config, 1 | 2, null);
        SdkFlow on = new SdkFlow().build("s4.on", config, SdkFlow.FORMATS, null);
        on.awaitEvent("loaded Rewarded", "loaded Interstitial");
        off.awaitEvent("loaded Interstitial");
        // Both flows run on the one main looper, so idling either advances both; the extra 2 s
        // gives "off" time to load rewarded if it ever would.
        on.idle(2000);
        assertFalse(off.events.toString(), off.events.contains("loaded Rewarded"));
    }

    /** The app's banner slot gets a banner view that loads, tells its listener, refreshes on its interval while
     *  shown, and is taken down while hidden. */
    @Test
    public void s5BannerLoadsAndRefreshes() throws Exception {
        SdkFlow flow = SdkFlow.of("s5.banner", SdkFlow.config(",\"bannerRefreshInterval\":30", "AdMob", ADMOB, 3));
        Activity activity = flow.activity;
        LinearLayoutCompat slot = new LinearLayoutCompat(activity);
        activity.setContentView(slot);
        AdDisplayManager.showBanner(activity, slot, flow.manager);
        // showBanner puts a BannerView in the slot as its first child.
        BannerView banner = (BannerView) slot.getChildAt(0);
        flow.await("banner", () -> banner.getChildCount() == 1 && SdkFlow.find(banner, "Ad") != null);
        assertTrue(logged("ADS", "Banner Ads Loaded and Ready to Present"));
        Object first = banner.currentAd;
        // At 29 s the 30 s refresh has not fired; by 33 s it has, bracketing the interval.
        flow.idle(29_000);
        assertSame(first, banner.currentAd);
        flow.idle(4_000);
        assertNotSame(first, banner.currentAd);
        assertNotNull(SdkFlow.find(banner, "Ad"));
        // Two "Ready to Present" logs: the first load and the refresh.
        assertEquals(2, ShadowLog.getLogsForTag("ADS").stream().filter(l -> l.msg.contains("Ready to Present")).count());
        Object second = banner.currentAd;
        banner.setVisibility(View.GONE);
        // Hiding the banner empties it at once.
        assertEquals(0, banner.getChildCount());
        // 40 s hidden, longer than the interval, leaves the ad unchanged: no refresh while hidden.
        flow.idle(40_000);
        assertSame(second, banner.currentAd);
        banner.setVisibility(View.VISIBLE);
        assertNotNull(SdkFlow.find(banner, "Ad"));
    }

    /** The launcher's app-open path with no manager: the "demo" loader, the AdMob app-open agent, the show. */
    @Test
    public void s6AppOpenAdLoadsAndShows() throws Exception {
        SdkFlow flow = new SdkFlow();
        // A null manager sends AppOpenAd down its no-manager path.
        CAS.manager = null;
        try {
            AppOpenAd screen = Robolectric.buildActivity(AppOpenAd.class).setup().get();
            flow.await("app-open shown", () -> logged("TAG1", "App Open Ad shown"));
            // adFinished is true while the ad shows and false once it closes.
            assertTrue(screen.adFinished);
            flow.click("Close");
            assertTrue(logged("TAG1", "App Open Ad closed"));
            assertFalse(screen.adFinished);
        } finally {
            CAS.manager = ApplicationClass.adManager;
        }
    }

    /** With no network filling, the app's last page ad counts as loaded and is shown, clicked and closed; a banner
     *  slot shows it too. */
    @Test
    public void s7LastPageAdShowsWhenNoNetworkFills() throws Exception {
        SdkFlow flow = SdkFlow.of("s7.page", SdkFlow.config("", "AdMob", "{}", 3));
        LastPageAd ad = new LastPageAd();
        ad.headline = "Try our app";
        ad.destinationUrl = "market://details?id=example";
        // Set on a manager whose only network has no units, so this page ad is what makes the
        // interstitial count as loaded.
        flow.manager.setLastPageAd(ad);
        flow.awaitEvent("loaded Interstitial");
        assertTrue(flow.manager.isInterstitialReady());
        flow.manager.showAd(flow.activity, flow);
        flow.click("Try our app");
        // Clicking the headline starts an activity whose data is the destination URL.
        Intent opened = shadowOf(flow.app).getNextStartedActivity();
        assertEquals(ad.destinationUrl, opened.getDataString());
        flow.click("Close");
        flow.awaitEvent("shown LastPage", "clicked", "closed");
        LinearLayoutCompat slot = new LinearLayoutCompat(flow.activity);
        flow.activity.setContentView(slot);
        // The same page ad fills a banner slot too.
        AdDisplayManager.showBanner(flow.activity, slot, flow.manager);
        flow.await("page ad banner", () -> SdkFlow.find(slot, "Try our app") != null);
    }

    /** Networks are tried by weight, not by their place in the list; a failing one moves on to the next. */
    @Test
    public void s8WaterfallFallsThroughByWeight() throws Exception {
        // SuperAwesome (weight 2) is listed first; AdMob (weight 5) has no units and must fail.
        SdkFlow flow = SdkFlow.of("s8.waterfall", SdkFlow.config("", "SuperAwesome", AWESOME, 2, "AdMob", "{}", 5));
        flow.awaitEvent("loaded Interstitial");
        flow.manager.showAd(flow.activity, flow);
        flow.click("Close");
        flow.awaitEvent("shown SuperAwesome", "closed");
        // The first waterfall unit carries error code 3, the code a unit-less AdMob gets, so the
        // heavier AdMob sits first though listed second.
        assertEquals(3, flow.manager.getInterstitialManager().waterfall.getUnits()[0].errorCode);
    }
}
