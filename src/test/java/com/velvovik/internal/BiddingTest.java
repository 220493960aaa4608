package com.velvovik.internal;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.sun.net.httpserver.HttpServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import ads.AdBannerView;
import ads.AdInfo;
import ads.AdSize;
import ads.AdType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bidding: the interstitial auction among the Vungle, AdColony, InMobi and IronSource bidding
 *  units of a config, Vungle and AdColony bidding through a loopback bid server named by the "bidEndpoint" setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BiddingTest {
    private static final String VUNGLE = "/bid/t/v1", ADCOLONY = "/bid_request";
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = SdkFlow.bidServer(answers, asked);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** A manager whose config lists the bidding units of nets (all four when none given) for its interstitial. */
    private SdkFlow auction(String id, String... nets) throws Exception {
        String[] all = {"Vungle", "{\"appId\":\"vapp\",\"inter_rtb\":\"VINTER\",\"sourceTag\":\"tag\",\"rtbPath\":\"v1\"}",
                "AdColony", "{\"appId\":\"capp\",\"inter_rtb\":\"vz1\",\"sspId\":\"ssp\",\"sdkId\":\"sdk\"}",
                "InMobi", "{\"appId\":\"acct\",\"inter_rtb\":\"123\"}", "IronSource", "{\"appId\":\"key\",\"inter_rtb\":\"Inter\"}"};
        List<String> pairs = new ArrayList<>(), names = Arrays.asList(nets);
        for (int i = 0; i < all.length; i += 2)
            if (names.isEmpty() || names.contains(all[i])) pairs.addAll(Arrays.asList(all[i], all[i + 1]));
        return SdkFlow.of(id, "{\"adUnitId\":\"x\",\"interstitialInterval\":0,\"biddingEnabled\":true,\"ip\":\"192.0.2.1\",\"networks\":"
                + SdkFlow.networks(pairs.toArray(new String[0])) + ",\"interstitialEcpm\":[1,1,1,1]}",
                SdkFlow.builder(AdType.Interstitial.getFlag(), server));
    }

    private long count(String path) {
        return asked.stream().filter(path::equals).count();
    }

    /** The highest bid (AdColony 3 over Vungle 2, InMobi's and IronSource's ads of unknown price) wins, loads and
     *  shows through AdColony's stand-in at its bid price. */
    @Test
    public void highestBidWinsLoadsAndShows() throws Exception {
        answers.put(VUNGLE, "{\"price\":2.0,\"adm\":\"v\"}");
        answers.put(ADCOLONY, "{\"seatbid\":[{\"bid\":[{\"price\":3.0,\"adm\":\"c\"}]}]}");
        AdInfo ad = auction("bid.best").showAndClose(AdType.Interstitial);
        assertEquals("AdColony", ad.getNetwork());
        assertEquals(3.0, ad.getRevenue(), 1e-9);
    }

    /** Vungle and AdColony answer "no bid" (204) and drop out; IronSource's loaded ad (unknown price, 0.001) beats
     *  InMobi's bid of 0 and is the one shown. */
    @Test
    public void unitWithoutBidDropsOut() throws Exception {
        assertEquals("IronSource", auction("bid.none").showAndClose(AdType.Interstitial).getNetwork());
    }

    /** Vungle's winning bid carries no ad markup, so its ad cannot load: the auction falls back to InMobi's bid, whose
     *  preloaded ad loads and shows. */
    @Test
    public void failedWinnerFallsBack() throws Exception {
        answers.put(VUNGLE, "{\"price\":3.0}");
        assertEquals("InMobi", auction("bid.fallback", "Vungle", "InMobi").showAndClose(AdType.Interstitial).getNetwork());
    }

    /** A loaded winning bid expires 30 minutes after its win: it is dropped and a new auction asks for it again. */
    @Test
    public void loadedBidExpires() throws Exception {
        answers.put(ADCOLONY, "{\"price\":3.0,\"adm\":\"c\"}");
        SdkFlow run = auction("bid.expiry");
        run.await("loaded", () -> run.events.contains("loaded Interstitial"));
        ShadowLooper.idleMainLooper(29, TimeUnit.MINUTES);
        assertEquals(1, count(ADCOLONY));
        assertTrue(run.manager.isInterstitialReady());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        run.await("new auction " + asked, () -> count(ADCOLONY) == 2);
    }

    /** The banner auction's winner (AdColony 3 over Vungle 2) shows in the banner view, and the rewarded
     *  auction's winner (AdColony) loads and shows through its stand-in. */
    @Test
    public void bannerAndRewardedWinnersShow() throws Exception {
        answers.put(VUNGLE, "{\"price\":2.0,\"adm\":\"v\"}");
        answers.put(ADCOLONY, "{\"price\":3.0,\"adm\":\"c\"}");
        SdkFlow run = SdkFlow.of("bid.formats", "{\"adUnitId\":\"x\",\"biddingEnabled\":true,\"ip\":\"192.0.2.1\",\"networks\":"
                + SdkFlow.networks("Vungle", "{\"appId\":\"vapp\",\"banner_rtb\":\"VBAN\",\"sourceTag\":\"tag\",\"rtbPath\":\"v1\"}",
                "AdColony", "{\"appId\":\"capp\",\"banner_rtb\":\"cz1\",\"reward_rtb\":\"cz2\",\"sspId\":\"ssp\",\"sdkId\":\"sdk\"}")
                + ",\"bannerEcpm\":[1,1],\"rewardedEcpm\":[1,1]}",
                SdkFlow.builder(AdType.Banner.getFlag() | AdType.Rewarded.getFlag(), server));
        AdBannerView view = new AdBannerView(run.activity, run.manager);
        view.setSize(AdSize.BANNER);
        run.activity.setContentView(new FrameLayout(run.activity));
        ((ViewGroup) run.activity.findViewById(android.R.id.content)).addView(view);
        run.await("banner shown", () -> SdkFlow.find(view, "Ad") != null);
        assertEquals("AdColony", view.currentAd.getAgent().getNetwork());
        assertEquals("AdColony", run.showAndClose(AdType.Rewarded).getNetwork());
    }
}
