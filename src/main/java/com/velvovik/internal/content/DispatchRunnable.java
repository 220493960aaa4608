package com.velvovik.internal.content;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velvovik.internal.bidding.BiddingHandler;
import com.velvovik.internal.mediation.MediationHandler;
import com.velvovik.internal.services.ActivityTracker;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.internal.services.SessionTimer;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.NetworkWrapper;
import com.velvovik.mediation.bidding.BidUnit;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.media.d8_2;
import com.inmobi.media.f2_2;
import com.inmobi.media.jb_2;
import com.inmobi.media.n5_2;
import com.inmobi.media.oc_2;
import com.inmobi.media.q6_2;
import com.inmobi.media.w9_2;
import com.inmobi.media.x0;
import com.inmobi.media.y7_2;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.ironsource.mediationsdk.testSuite.e.b_2;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality.UninstallAppsActivity;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality.UninstallAppsActivity.ShowProgressTaskUninstall;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality.UninstallAppsActivity.HideProgressShowListTaskUninstall;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality.UninstallAppsActivity.SetupListTaskUninstall;
import com.unity3d.services.ads.operation.load.LoadOperationState;

import adapters.AppListAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import playback.SourcePeriod;

import scheduling.TaskRunner;

import timing.Countdown;

/**
 * Runs one of several deferred tasks, selected by {@link #type}.
 */
public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    /**
     * The type selects the branch in run. The target must be of the class that branch casts it to,
     * or run throws ClassCastException.
     */
    public DispatchRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }


    @Override
    public final void run() {
        BiddingHandler biddingHandler = null;
        switch (type) {
            case 0:
                AdShowController ad = (AdShowController) target;
                // Acts only if this controller is still the current one; if another show replaced
                // it, the timeout does nothing.
                if (Objects.equals(ad, AdShowController.current)) {
                    AdShowController.timeoutTask = null;
                    Log.e("CAS.AI", "Restart launcher activity so impression failed");
                    // The agent is read before reset, so finishAgent gets the agent that was
                    // showing even if reset changes the field.
                    AdAgent adAgent = ad.shownAgent;
                    ad.reset();
                    ad.showFailed(0, null);
                    ad.finishAgent(adAgent);
                }
                return;
            case 1:
                ActivityTracker tracker = (ActivityTracker) target;
                tracker.paused = true;
                if (ServiceRegistry.debugMode) {
                    Log.d("CAS.AI", "Activity Paused");
                }
                SessionTimer timerService = ServiceRegistry.sessionTimer;
                if (timerService != null) {
                    // The session expires 10 s after the pause: 1000 * 10 = 10,000 ms past now.
                    timerService.expiresAt = System.currentTimeMillis() + 1000 * 10;
                }
                return;
            case 2:
                NetworkWrapper network = (NetworkWrapper) target;
                // Only state 5 is moved back to 1 and has its error message cleared; every other
                // state is left as it is.
                if (network.state == 5) {
                    network.state = 1;
                    network.errorMessage = null;
                    String tag = network.net;
                    if (ServiceRegistry.debugMode) {
                        Log.println(3, "CAS.AI", "Initialization [" + tag + "] Restored");
                    }
                }
                return;
            case 3:
                WeakReference weak = (WeakReference) target;
                int i = BidUnit.counter;
                // The bid is held weakly; if it has been collected, nothing happens.
                BidUnit bid = (BidUnit) weak.get();
                if (bid != null) {
                    bid.setStatus(2);
                    MediationHandler agent = bid.getHandler();
                    // A handler that is not a BiddingHandler gets no error log and no reload; only
                    // the status change applies.
                    if (agent instanceof BiddingHandler) {
                        biddingHandler = (BiddingHandler) agent;
                    }
                    if (biddingHandler != null) {
                        biddingHandler.logError("Loaded ads is expired after 30 minutes", bid);
                        biddingHandler.controller.reload();
                    }
                }
                return;
            case 4:
                Countdown responseTimer = (Countdown) target;
                // Each run removes one tick from remaining under the lock; a stopped countdown is
                // left untouched.
                synchronized (responseTimer.lock) {
                    if (responseTimer.stopped) {
                        return;
                    }
                    long ticks = responseTimer.remaining - 1;
                    responseTimer.remaining = ticks;
                    // Reaching exactly 0 finishes the countdown. Going below 0 records an
                    // IllegalStateException instead of finishing again.
                    if (ticks <= 0) {
                        if (ticks < 0) {
                            IllegalStateException illegalStateException = new IllegalStateException();
                            // Java monitors are reentrant, so taking the same lock again here does
                            // not block.
                            synchronized (responseTimer.lock) {
                                responseTimer.error = illegalStateException;
                            }
                            return;
                        } else {
                            responseTimer.finish();
                        }
                    }
                    return;
                }
            case 5:
                TaskRunner owner = ((TaskRunner.Trigger) target).owner;
                // Runs only when a task is pending; otherwise the trigger does nothing.
                if (owner.pendingTask != null) {
                    owner.runPending();
                }
                return;
            case 6:
                SourcePeriod holder = (SourcePeriod) target;
                Map<String, String> headers = SourcePeriod.HEADERS;
                holder.checkPrepared();
                return;
            // Types 9 to 20 each hand the target to a static method of its own class; nothing else
            // is done here.
            case 9:
                com.inmobi.ads.controllers.d.C((com.inmobi.ads.controllers.d) target);
                return;
            case 10:
                d8_2.a((d8_2) target);
                return;
            case 11:
                f2_2.b_2.a.a((WebView) target);
                return;
            case 12:
                jb_2.a((HashMap) target);
                return;
            case 13:
                n5_2.d((n5_2) target);
                return;
            case 14:
                oc_2.a((oc_2) target);
                return;
            case 15:
                q6_2.e((q6_2) target);
                return;
            case 16:
                w9_2.b((w9_2) target);
                return;
            case 17:
                x0.c((String) target);
                return;
            case 18:
                y7_2.y((y7_2) target);
                return;
            case 19:
                InMobiUnifiedIdService.b((InMobiUnifiedIdInterface) target);
                return;
            case 20:
                com.ironsource.adapters.inmobi.interstitial.a_2.c((InMobiInterstitial) target);
                return;
            case 21:
                com.ironsource.mediationsdk.testSuite.a_2 testSuite = (com.ironsource.mediationsdk.testSuite.a_2) target;
                ViewGroup viewGroup = testSuite.c;
                // Views are cleared and detached from the activity's container before the field is
                // nulled. The activity is held weakly and may already be gone.
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                TestSuiteActivity testSuiteActivity = testSuite.a.get();
                if (testSuiteActivity != null) {
                    ViewGroup container = testSuiteActivity.getContainer();
                    if (container != null) {
                        container.removeView(testSuite.c);
                    }
                }
                testSuite.c = null;
                return;
            case 22:
                com.ironsource.mediationsdk.testSuite.c.a_2 listener = (b_2.b) target;
                listener.onUIReady();
                return;
            case 23:
                UninstallAppsActivity uninstallAppsActivity = (UninstallAppsActivity) target;
                int count = UninstallAppsActivity.counter;
                try {
                    // Only showing progress is posted to the main thread; the app list and adapter
                    // below are built on the thread running this task.
                    new Handler(Looper.getMainLooper()).post(new ShowProgressTaskUninstall(uninstallAppsActivity));
                    uninstallAppsActivity.apps = uninstallAppsActivity.getUserApps();
                    Log.d("installed list  ", "" + uninstallAppsActivity.apps.size());
                    Log.d("installed app", "" + uninstallAppsActivity.apps.size());
                    uninstallAppsActivity.adapter = new AppListAdapter(uninstallAppsActivity, uninstallAppsActivity.apps, uninstallAppsActivity.RequestedValue, "UninstallApp");
                    uninstallAppsActivity.adapter.onItemClickListener = uninstallAppsActivity;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both posts go to the main looper in this order, so the progress is hidden before
                // the list is set up.
                new Handler(Looper.getMainLooper()).post(new HideProgressShowListTaskUninstall(uninstallAppsActivity));
                new Handler(Looper.getMainLooper()).post(new SetupListTaskUninstall(uninstallAppsActivity));
                return;
            // Types 7 and 8 have no case and fall through to here, so their target must also be a
            // LoadOperationState.
            default:
                LoadOperationState.a((LoadOperationState) target);
                return;
        }
    }
}
