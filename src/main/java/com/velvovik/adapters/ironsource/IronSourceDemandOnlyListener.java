/*
 * Routes IronSource demand-only interstitial and rewarded-video callbacks, which carry only an
 * instance id, to the agent registered for that id. createAgent builds a
 * DemandOnlyInterstitialAgent or DemandOnlyRewardedVideoAgent and posts an AgentRegistrationTask
 * to the main thread to put it in interstitialAgents or rewardedAgents. Each callback looks the id
 * up in the matching map and forwards it. Ready or load success goes to startLoad, load failure to
 * IronSourceAdHelper.reportLoadError, open to notifyDisplayed, close to scheduleCloseCheck, show
 * failure to onShowFailed, click to onClick, and reward to setContentFlag. A callback for an id
 * with no entry is dropped.
 */
package com.velvovik.adapters.ironsource;

import android.app.Activity;

import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.HashMap;

public final class IronSourceDemandOnlyListener implements
        ISDemandOnlyInterstitialListener, ISDemandOnlyRewardedVideoListener {

    /**
     * Keyed by instance id, with one agent per id; a later registration for the same id replaces
     * the earlier agent. Both maps are plain HashMaps, written by AgentRegistrationTask on the
     * main thread.
     */
    public final HashMap<String, com.velvovik.mediation.AdAgent> interstitialAgents = new HashMap<>();
    public final HashMap<String, com.velvovik.mediation.AdAgent> rewardedAgents = new HashMap<>();

    /**
     * An adType of 2 gives an interstitial agent, and every other value gives a rewarded agent.
     * This matches the map choice in AgentRegistrationTask, so each agent lands in the map whose
     * callbacks fit its format.
     */
    public com.velvovik.mediation.AdAgent createAgent(int adType, final String instanceId) {
        com.velvovik.mediation.AdAgent agent;
        if (adType == 2) {
            agent = new DemandOnlyInterstitialAgent(instanceId);
        } else {
            agent = new DemandOnlyRewardedVideoAgent(instanceId);
        }

        // Registration is handed to the main thread instead of done here; callbacks reach the agent only
        // once that task has run.
        com.velvovik.sdk.base.TaskScheduler.invokeOnMainThread(new AgentRegistrationTask(adType, this, instanceId, agent));
        return agent;
    }

    @Override
    public void onInterstitialAdReady(String instanceId) {
        // A null lookup means the id was never registered here or its registration task has not
        // run yet; the callback is then ignored.
        com.velvovik.mediation.AdAgent contentAgent = interstitialAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.startLoad();
        }
    }

    @Override
    public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
        // Load failures are reported through the shared helper, so demand-only and LevelPlay
        // agents report errors the same way.
        com.velvovik.mediation.AdAgent contentAgent = interstitialAgents.get(instanceId);
        if (contentAgent != null) {
            IronSourceAdHelper.reportLoadError(contentAgent, error);
        }
    }

    @Override
    public void onInterstitialAdOpened(String instanceId) {
        com.velvovik.mediation.AdAgent contentAgent = interstitialAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.notifyDisplayed();
        }
    }

    @Override
    public void onInterstitialAdClosed(String instanceId) {
        com.velvovik.mediation.AdAgent contentAgent = interstitialAgents.get(instanceId);
        // A close schedules a close check rather than ending the agent directly.
        if (contentAgent != null) {
            contentAgent.scheduleCloseCheck();
        }
    }

    @Override
    public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
        com.velvovik.mediation.AdAgent contentAgent = interstitialAgents.get(instanceId);
        if (contentAgent != null) {
            // A null error or a null message becomes "Empty error", so onShowFailed always
            // receives non-null text.
            String errorMessage = error != null ? error.getErrorMessage() : null;
            contentAgent.onShowFailed(errorMessage == null ? "Empty error" : errorMessage);
        }
    }

    @Override
    public void onInterstitialAdClicked(String instanceId) {
        com.velvovik.mediation.AdAgent contentAgent = interstitialAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.onClick();
        }
    }

    @Override
    public void onRewardedVideoAdLoadSuccess(String instanceId) {
        // Rewarded callbacks read rewardedAgents only. An interstitial agent registered under the
        // same id does not receive them.
        com.velvovik.mediation.AdAgent contentAgent = rewardedAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.startLoad();
        }
    }

    @Override
    public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
        com.velvovik.mediation.AdAgent contentAgent = rewardedAgents.get(instanceId);
        if (contentAgent != null) {
            IronSourceAdHelper.reportLoadError(contentAgent, error);
        }
    }

    @Override
    public void onRewardedVideoAdOpened(String instanceId) {
        com.velvovik.mediation.AdAgent contentAgent = rewardedAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.notifyDisplayed();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(String instanceId) {
        com.velvovik.mediation.AdAgent contentAgent = rewardedAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.scheduleCloseCheck();
        }
    }

    @Override
    public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
        com.velvovik.mediation.AdAgent contentAgent = rewardedAgents.get(instanceId);
        if (contentAgent != null) {
            String errorMessage = error != null ? error.getErrorMessage() : null;
            contentAgent.onShowFailed(errorMessage == null ? "Empty error" : errorMessage);
        }
    }

    @Override
    public void onRewardedVideoAdClicked(String instanceId) {
        com.velvovik.mediation.AdAgent contentAgent = rewardedAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.onClick();
        }
    }

    @Override
    public void onRewardedVideoAdRewarded(String instanceId) {
        com.velvovik.mediation.AdAgent contentAgent = rewardedAgents.get(instanceId);
        if (contentAgent != null) {
            // The reward callback only sets the content flag; the end of the show is handled by
            // the close callback.
            contentAgent.setContentFlag();
        }
    }

    /**
     * Demand-only interstitial bound to instance id placementId.
     */
    public static final class DemandOnlyInterstitialAgent extends com.velvovik.mediation.AdAgent {

        public DemandOnlyInterstitialAgent(String id) {
            super(id);
            // Both demand-only agents start with setEnabled(false), unlike the LevelPlay agents,
            // which call setReady(true).
            setEnabled(false);
        }

        @Override
        public void prepare() {
            // When the instance is already ready, startLoad is called without a new load.
            if (IronSource.isISDemandOnlyInterstitialReady(placementId)) {
                startLoad();
            } else {
                IronSource.loadISDemandOnlyInterstitial(resolveActivity(), placementId);
            }
        }

        @Override
        public void showContent(Activity activity) {
            // Readiness is checked again at show time. When the instance is not ready,
            // notReadyError is reported and nothing is shown.
            if (IronSource.isISDemandOnlyInterstitialReady(placementId)) {
                // showISDemandOnlyInterstitial takes no activity, so the showing activity is
                // handed to the SDK's ContextProvider just before the call.
                ContextProvider.getInstance().updateActivity(activity);
                IronSource.showISDemandOnlyInterstitial(placementId);
            } else {
                notReadyError();
            }
        }
    }

    /**
     * Rewarded counterpart of DemandOnlyInterstitialAgent, using the rewarded-video availability,
     * load and show calls for the same placementId. Its callbacks arrive through rewardedAgents.
     */
    public static final class DemandOnlyRewardedVideoAgent extends com.velvovik.mediation.AdAgent {

        public DemandOnlyRewardedVideoAgent(String id) {
            super(id);
            setEnabled(false);
        }

        @Override
        public void prepare() {
            // An instance that is already available is reported through startLoad without loading
            // again.
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(placementId)) {
                startLoad();
            } else {
                IronSource.loadISDemandOnlyRewardedVideo(resolveActivity(), placementId);
            }
        }

        @Override
        public void showContent(Activity activity) {
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(placementId)) {
                // As with interstitials, the activity reaches the SDK through ContextProvider
                // because the show call takes only the instance id.
                ContextProvider.getInstance().updateActivity(activity);
                IronSource.showISDemandOnlyRewardedVideo(placementId);
            } else {
                notReadyError();
            }
        }
    }
}
