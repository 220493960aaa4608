package com.velvovik.adapters;

import android.app.Application;
import ads.AdSize;
import ads.AdType;
import ads.CAS;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.AppOpenAd;
import com.velvovik.internal.SdkFlow;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.NetworkWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A manager whose config lists one network creates that network's agents; each waterfall format loads and
 *  shows through the network's stand-in to the app's callbacks. Vungle, InMobi and AdColony offer bidding units only
 *  (and IronSource's bidding unit): their paths are in com.velvovik.internal.BiddingTest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkAdaptersTest {

    /** Banner, interstitial, rewarded and app-open. */
    @Test
    public void admob() throws Exception {
        SdkFlow flow = waterfall("AdMob", "{\"banner\":\"ca-app-pub-1/1\",\"interstitial\":\"ca-app-pub-1/2\",\"rewarded\":\"ca-app-pub-1/3\"}", true);
        // App-open: the launcher screen loads it for CAS.manager through the AdMob adapter (dispatched by
        // InMobiDispatchTask, InMobi's app-open dispatch) and shows it; closing it reaches the app's listener.
        CAS.manager = flow.manager;
        AppOpenAd screen = Robolectric.buildActivity(AppOpenAd.class).setup().get();
        flow.await("app-open shown", () -> screen.adFinished && ShadowDialog.getLatestDialog().isShowing());
        SdkFlow.close(ShadowDialog.getLatestDialog());
        flow.await("app-open closed", () -> !screen.adFinished);
    }

    /** Banner, interstitial and rewarded (IronSource waterfall units are demand-only instances). */
    @Test
    public void ironSource() throws Exception {
        waterfall("IronSource", "{\"appId\":\"key\",\"banner\":\"b\",\"interstitial\":\"i\",\"rewarded\":\"r\"}", true);
    }

    @Test
    public void chartboost() throws Exception {
        waterfall("Chartboost", "{\"appId\":\"app\",\"signature\":\"sig\",\"banner\":\"b\",\"interstitial\":\"i\",\"rewarded\":\"r\"}", true);
    }

    /** Banner, interstitial and rewarded; Kidoz's full-screen listener has no click event. */
    @Test
    public void kidoz() throws Exception {
        waterfall("Kidoz", "{\"appId\":\"1\",\"token\":\"t\"}", false);
    }

    /** Banner, interstitial and video (the rewarded unit); a video shown with the sound muted rewards too. */
    @Test
    public void superAwesome() throws Exception {
        waterfall("SuperAwesome", "{\"banner\":\"1\",\"interstitial\":\"2\",\"rewarded\":\"3\"}", true);
        NetworkWrapper net = ServiceRegistry.adapterFactory.findAdapter("SuperAwesome");
        net.onMuteAdSoundsChanged(true);
        try {
            SdkFlow.adapter("SuperAwesome", "{\"rewarded\":\"3\"}").showAndClose(AdType.Rewarded);
        } finally {
            net.onMuteAdSoundsChanged(false);
        }
    }

    /** Banner and full-screen (interstitial and rewarded spots). */
    @Test
    public void fyber() throws Exception {
        waterfall("Fyber", "{\"appId\":\"app\",\"banner\":\"1\",\"interstitial\":\"2\",\"rewarded\":\"3\"}", true);
    }

    /** A network without an ad for the unit (no unit id) fails the load with its own no-fill error, which the app
     *  hears as "No Fill" for each format (Kidoz ads take no unit id). */
    @Test
    public void noFill() throws Exception {
        for (String net : new String[] {"AdMob", "IronSource", "Chartboost", "SuperAwesome", "Fyber"}) {
            SdkFlow flow = SdkFlow.adapter(net, net.equals("SuperAwesome") ? "{\"interstitial\":\"0\",\"rewarded\":\"0\"}"
                    : "{\"appId\":\"app\",\"signature\":\"sig\"}");
            flow.awaitEvent("failed Interstitial No Fill");
            flow.awaitEvent("failed Rewarded No Fill");
        }
    }

    private static SdkFlow waterfall(String net, String settings, boolean clicks) throws Exception {
        SdkFlow flow = SdkFlow.adapter(net, settings);
        flow.clicks = clicks;
        flow.banner(AdSize.BANNER);
        flow.showAndClose(AdType.Interstitial);
        flow.showAndClose(AdType.Rewarded);
        flow.showAndClose(AdType.Interstitial); // the shown slot loads again
        return flow;
    }
}
