/*
 * Runs one deferred ad-SDK callback chosen by an integer id, casting the stored receiver and
 * payload to the types that branch expects. Id 3 hands a loaded native ad to its agent, and id 4
 * reports a bidding failure. Id 5 shows content and id 6 starts the "AdMob" adapter's
 * initialization. Id 8 records a network's initialization outcome and notifies that network's
 * listeners. Any other id makes run return without effect.
 */
package ads.callbacks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.velvovik.adapters.admob.AdMobNativeAd;
import com.velvovik.adapters.admob.NativeAdListener;
import com.velvovik.adapters.inmobi.InMobiBiddingUnit;
import com.velvovik.internal.content.DispatchRunnable;
import com.velvovik.internal.impl.AppOpenAdLoader;
import com.velvovik.internal.services.CasPrefs;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.InitListener;
import com.velvovik.mediation.NetworkWrapper;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.velvovik.sdk.base.TaskScheduler;

import java.util.Iterator;

import ads.AdError;

/**
 * The meaning of receiver and payload depends on id, so a pair of the wrong types fails with
 * ClassCastException inside run rather than when the task is built.
 */
public final class AdCallbackTask implements Runnable {

    public final int id;
    public final Object receiver;
    public final Object payload;

    public AdCallbackTask(int id, Object receiver, Object payload) {
        this.id = id;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public final void run() {
        String responseId = null;

        // There is no default branch, so unknown ids are silently ignored.
        switch (id) {
            case 3:
                NativeAd nativeAd = (NativeAd) receiver;
                NativeAdListener adapter = (NativeAdListener) payload;
                // The same listener adapter that carries the agent is also registered for paid
                // events on this ad.
                nativeAd.setOnPaidEventListener(adapter);
                AdAgent agent = adapter.agent;
                ResponseInfo info = nativeAd.getResponseInfo();
                if (info != null) {
                    responseId = info.getResponseId();
                }
                // When the ad has no response info, creativeId is overwritten with null rather than
                // keeping an earlier value.
                agent.creativeId = responseId;
                // The raw NativeAd is wrapped in AdMobNativeAd before the agent sees it, after
                // creativeId is already set.
                adapter.agent.onNativeAdLoaded(new AdMobNativeAd(nativeAd));
                return;
            case 4:
                BiddingUnit bidding = (InMobiBiddingUnit) receiver;
                Throwable    e  = (Throwable) payload;
                // The exception's toString text, its class name plus any message, is what reaches
                // onBidFailed.
                bidding.onBidFailed(e.toString());
                return;
            case 5:
                AdAgent contentAgent = (AdAgent) receiver;
                Activity activity = (Activity) payload;
                // Any Throwable from showContent is reported to onShowFailed as text, so nothing
                // escapes this task.
                try {
                    contentAgent.showContent(activity);
                    return;
                } catch (Throwable th) {
                    contentAgent.onShowFailed(th.toString());
                    return;
                }
            case 6:
                Context context = (Context) receiver;
                AppOpenAdLoader initializer = (AppOpenAdLoader) payload;
                // The context is passed to the registry first, and only then are the registry's
                // prefs read and saved.
                ServiceRegistry.ensureContext(context);
                CasPrefs.saveAdTypes(ServiceRegistry.prefs(), 64);
                NetworkWrapper admob = ServiceRegistry.adapterFactory.findAdapter("AdMob");
                // If no "AdMob" entry is registered, the initializer gets an AdError result instead
                // of being started.
                if (admob != null) {
                    admob.initialize$com_velvovik_sdk_android(initializer);
                    return;
                } else {
                    initializer.completeRequest(new AdError(3));
                    return;
                }
            case 8:
                NetworkWrapper network = (NetworkWrapper) receiver;
                String         error   = (String) payload;
                // A null payload means initialization succeeded; any non-null string is the
                // failure text.
                if (error == null) {
                    if (ServiceRegistry.debugMode) {
                        // Success is logged at DEBUG only while debugMode is set. Failures are logged
                        // at ERROR always.
                        Log.println(Log.DEBUG, "CAS.AI", "Initialization [" + network.net + "] Successes");
                    }
                    // State 0 marks success and state 5 marks failure, with errorMessage kept in
                    // step.
                    network.state           = 0;
                    network.errorMessage = null;
                } else {
                    Log.println(Log.ERROR, "CAS.AI", "Initialization [" + network.net + "] " + error);
                    network.state = 5;
                    network.errorMessage = error;
                    // After a failure, a delayed DispatchRunnable (restore) is scheduled for this
                    // network with a delay argument of 30000.
                    TaskScheduler.schedule(30000, new DispatchRunnable(network, 2));
                }
                // Listeners are notified in both outcomes, after state and errorMessage are
                // updated, so they read the new values.
                Iterable listeners = network.listeners;
                if (listeners != null) {
                    Iterator it = listeners.iterator();
                    while (it.hasNext()) {
                        InitListener listener = (InitListener) it.next();
                        listener.onWrapperReady(network);
                    }
                }
                // The listener list is dropped only on success, so after a failure the same
                // listeners stay registered and are called again on the next completion for this
                // network.
                if (error == null) {
                    network.listeners = null;
                }
                return;
        }
    }
}
