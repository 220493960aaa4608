/*
 * Runs one deferred task chosen by an integer code, casting the stored target to the type that
 * code expects, so a mismatched target makes run() throw ClassCastException. Code 0 fails a
 * stalled ad impression. Code 1 marks the tracked activity paused and pushes the session expiry
 * ten seconds ahead. Code 2 moves a network wrapper from state 5 back to state 1. Code 3 resets a
 * bidding unit whose loaded ad has expired and asks its controller to reload. Code 23 builds the
 * installed-app list for the uninstall screen. Any other code returns without effect.
 */
package com.velvovik.internal.content;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velvovik.internal.bidding.BiddingHandler;
import com.velvovik.internal.mediation.MediationManager;
import com.velvovik.internal.services.ActivityTracker;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.internal.services.SessionTimer;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.NetworkWrapper;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality.UninstallAppsActivity;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality.ShowProgressTaskUninstall;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality.HideProgressShowListTaskUninstall;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality.SetupListTaskUninstall;

import applist.AppListAdapter;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Runs one of several deferred tasks, selected by {@link #type}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Picks the branch in run(); only codes 0 to 3 and 23 do anything.
     */
    public final int type;
    public final Object target;

    public DispatchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }


    @Override
    public final void run() {
        BiddingHandler biddingHandler = null;
        switch (type) {
            case 0:
                AdShowController controller = (AdShowController) target;
                // The timeout only acts if this controller is still the current one, so a late
                // timeout for a controller that has been replaced is ignored.
                if (Objects.equals(controller, AdShowController.current)) {
                    AdShowController.timeoutTask = null;
                    Log.e("CAS.AI", "Restart launcher activity so impression failed");
                    // The shown agent is read before reset() so that finishAgent gets the agent
                    // that was held when the timeout fired.
                    AdAgent adAgent = controller.shownAgent;
                    controller.reset();
                    controller.showFailed(0, null);
                    controller.finishAgent(adAgent);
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
                    // Expiry is set to now plus 10,000 ms; for example, a pause at t=1,000,000
                    // gives expiresAt=1,010,000. Nothing changes when no timer is registered.
                    timerService.expiresAt = System.currentTimeMillis() + 1000 * 10;
                }
                return;
            case 2:
                NetworkWrapper network = (NetworkWrapper) target;
                // Only a wrapper in state 5 changes: it goes back to state 1 with its error
                // message cleared. Any other state is left as it is.
                if (network.state == 5) {
                    network.state = 1;
                    network.errorMessage = null;
                    String tag = network.net;
                    if (ServiceRegistry.debugMode) {
                        Log.println(Log.DEBUG, "CAS.AI", "Initialization [" + tag + "] Restored");
                    }
                }
                return;
            case 3:
                WeakReference reference = (WeakReference) target;
                // The unit is held weakly; if it has been collected, nothing happens.
                BiddingUnit unit = (BiddingUnit) reference.get();
                if (unit != null) {
                    unit.reset();
                    MediationManager handler = unit.getHandler();
                    // A handler that is not a BiddingHandler gets no error log and no reload; only
                    // the reset applies.
                    if (handler instanceof BiddingHandler) {
                        biddingHandler = (BiddingHandler) handler;
                    }
                    if (biddingHandler != null) {
                        biddingHandler.logError("Loaded ads is expired after 30 minutes", unit);
                        biddingHandler.controller.loadIfAllowed();
                    }
                }
                return;
            case 23:
                UninstallAppsActivity uninstallAppsActivity = (UninstallAppsActivity) target;
                try {
                    // UI steps are posted to the main looper, while the app scan and adapter setup
                    // run on the thread calling run().
                    new Handler(Looper.getMainLooper()).post(new ShowProgressTaskUninstall(uninstallAppsActivity));
                    uninstallAppsActivity.apps = uninstallAppsActivity.getUserApps();
                    Log.d("installed list  ", "" + uninstallAppsActivity.apps.size());
                    Log.d("installed app", "" + uninstallAppsActivity.apps.size());
                    uninstallAppsActivity.adapter = new AppListAdapter(uninstallAppsActivity, uninstallAppsActivity.apps, uninstallAppsActivity, uninstallAppsActivity.requestedValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both posts go to the same main-looper queue after the show-progress post, so
                // progress is hidden before the list is set up.
                new Handler(Looper.getMainLooper()).post(new HideProgressShowListTaskUninstall(uninstallAppsActivity));
                new Handler(Looper.getMainLooper()).post(new SetupListTaskUninstall(uninstallAppsActivity));
                return;
        }
    }
}
