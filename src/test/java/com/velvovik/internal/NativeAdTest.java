/*
 * Checks two native paths in one test. First, a loopback bid server answers only the Vungle bid
 * path, a banner-only manager with bidding enabled points its bidEndpoint there, and the banner
 * view attached to the activity is searched recursively until a NativeAdContainer turns up; its
 * layout, headline and media view are then checked. Second, the AdMob adapter from the registry
 * builds a native agent directly, a listener flag records the load, and the wait reuses the first
 * flow's await loop, so the Vungle part must run first and assign run.
 */
package com.velvovik.internal;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.velvovik.adapters.admob.AdMobAdapter;
import com.velvovik.adapters.admob.NativeAgent;
import com.velvovik.internal.mediation.AgentLoadListener;
import com.velvovik.internal.mediation.NetworkUnitConfig;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.AdAgent;
import com.velvovik.sdk.nativead.NativeAdContainer;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.vungle.warren.NativeAdLayout;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ads.AdBannerView;
import ads.AdSize;
import ads.AdType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Native ads load and bind their assets into the SDK's container (NativeAdContainer, a NativeViewContainer). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdTest {

    /** Vungle: a banner view's auction holds the config's "banner_native_rtb" unit; its won native ad shows in the
     *  banner view, bound into its container. AdMob: the adapter's native agent for the unit's "native" id (no
     *  mediation format creates it) loads its ad into a bound container. */
    @Test
    public void nativeAdsLoadAndBind() throws Exception {
        // Only this path gets a bid (the Vungle settings' rtbPath "n1"); any other path gets 204.
        HttpServer server = SdkFlow.bidServer(Collections.singletonMap("/bid/t/n1", "{\"price\":1.0,\"adm\":\"n\"}"), new CopyOnWriteArrayList<>());
        // Declared outside the try so the AdMob part can still use its await after the server
        // stops.
        SdkFlow run;
        try {
            // bannerEcpm holds one weight because the config lists one network.
            run = SdkFlow.of("native.vungle", "{\"biddingEnabled\":true,\"networks\":" + SdkFlow.networks("Vungle",
                    "{\"appId\":\"vapp\",\"banner_native_rtb\":\"VNATIVE\",\"rtbPath\":\"n1\"}") + ",\"bannerEcpm\":[1]}",
                    SdkFlow.builder(AdType.Banner.getFlag(), server));
            AdBannerView banner = new AdBannerView(run.activity, run.manager);
            banner.setSize(AdSize.BANNER);
            run.activity.setContentView(banner);
            // Polled each step because the container can sit at any depth below the banner view.
            run.await("native banner", () -> container(banner) != null);
            NativeAdContainer vungle = container(banner);
            assertTrue(vungle.getChildAt(0) instanceof NativeAdLayout);
            assertEquals("Ad", ((TextView) vungle.getHeadlineView()).getText().toString());
            assertNotNull(SdkFlow.find(vungle.getMediaView(), "Ad"));
        } finally {
            server.stop(0);
        }

        // The cast needs the registry's "AdMob" adapter to be an AdMobAdapter; the unit config
        // carries only a "native" id.
        NativeAgent admob = (NativeAgent) ((AdMobAdapter) ServiceRegistry.adapterFactory.findAdapter("AdMob"))
                .initNative(new NetworkUnitConfig("AdMob", "", "{\"native\":\"ca-app-pub-1/5\"}", 0));
        // A one-element array lets the anonymous listener set a value the lambda below reads.
        boolean[] loaded = new boolean[1];
        admob.setLoadListener(new AgentLoadListener() {
            @Override public void onLoaded(AdAgent agent) { loaded[0] = true; }
            // A failed load sets nothing, so it shows up as the wait below failing after its time
            // runs out.
            @Override public void onLoadFailed(AdAgent agent) { }
        });
        admob.load();
        // That flow has no net set, so await idles the main looper in 100 ms steps, at least 300
        // of them and 5 s of real time.
        run.await("AdMob native loaded", () -> loaded[0]);
        NativeAdContainer view = (NativeAdContainer) admob.getView();
        assertTrue(view.getChildAt(0) instanceof NativeAdView);
        // Compared with the agent's own loaded data rather than a fixed text.
        assertEquals(admob.nativeAdData.headline, ((TextView) view.getHeadlineView()).getText().toString());
    }

    /**
     * Depth-first, the view itself first, then its children in order; returns the first container
     * found or null.
     */
    private static NativeAdContainer container(View view) {
        if (view instanceof NativeAdContainer) return (NativeAdContainer) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NativeAdContainer found = container(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
