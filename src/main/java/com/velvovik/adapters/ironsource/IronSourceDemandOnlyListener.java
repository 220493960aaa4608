package com.velvovik.adapters.ironsource;

import android.app.Activity;

import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.HashMap;

/**
 * One listener for all demand-only interstitial and rewarded instances. Callbacks carry only an
 * instance id, so agents are looked up in per-type maps keyed by that id.
 */
public final class IronSourceDemandOnlyListener implements
        ISDemandOnlyInterstitialListener, ISDemandOnlyRewardedVideoListener {

    public final HashMap<String, com.velvovik.mediation.e_2> interstitialAgents = new HashMap<>();
    public final HashMap<String, com.velvovik.mediation.e_2> rewardedAgents = new HashMap<>();

    /**
     * adType 2 makes an interstitial agent, any other value a rewarded one.
     */
    public com.velvovik.mediation.e_2 createAgent(int adType, final String instanceId) {
        com.velvovik.mediation.e_2 agent;
        if (adType == 2) {
            agent = new DemandOnlyInterstitialAgent(instanceId);
        } else {
            agent = new DemandOnlyRewardedVideoAgent(instanceId);
        }

        // Registration is handed to b_2.c instead of done here; callbacks reach the agent only
        // once that task has run.
        com.velvovik.sdk.base.b_2.c(new AgentRegistrationTask(adType, this, instanceId, agent));
        return agent;
    }

    @Override
    public void onInterstitialAdReady(String instanceId) {
        // Callbacks for ids with no registered agent are dropped; the same holds for every handler
        // below.
        com.velvovik.mediation.e_2 contentAgent = interstitialAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.J();
        }
    }

    @Override
    public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
        com.velvovik.mediation.e_2 contentAgent = interstitialAgents.get(instanceId);
        if (contentAgent != null) {
            com.vungle.warren.utility.e_2.k(contentAgent, error);
        }
    }

    @Override
    public void onInterstitialAdOpened(String instanceId) {
        com.velvovik.mediation.e_2 contentAgent = interstitialAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.M();
        }
    }

    @Override
    public void onInterstitialAdClosed(String instanceId) {
        com.velvovik.mediation.e_2 contentAgent = interstitialAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.F();
        }
    }

    @Override
    public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
        com.velvovik.mediation.e_2 contentAgent = interstitialAgents.get(instanceId);
        if (contentAgent != null) {
            // A null error or a null message is passed on as "Empty error".
            String errorMessage = error != null ? error.getErrorMessage() : null;
            contentAgent.X(errorMessage == null ? "Empty error" : errorMessage);
        }
    }

    @Override
    public void onInterstitialAdClicked(String instanceId) {
        com.velvovik.mediation.e_2 contentAgent = interstitialAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.E();
        }
    }

    @Override
    public void onRewardedVideoAdLoadSuccess(String instanceId) {
        com.velvovik.mediation.e_2 contentAgent = rewardedAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.J();
        }
    }

    @Override
    public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
        com.velvovik.mediation.e_2 contentAgent = rewardedAgents.get(instanceId);
        if (contentAgent != null) {
            com.vungle.warren.utility.e_2.k(contentAgent, error);
        }
    }

    @Override
    public void onRewardedVideoAdOpened(String instanceId) {
        com.velvovik.mediation.e_2 contentAgent = rewardedAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.M();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(String instanceId) {
        com.velvovik.mediation.e_2 contentAgent = rewardedAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.F();
        }
    }

    @Override
    public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
        com.velvovik.mediation.e_2 contentAgent = rewardedAgents.get(instanceId);
        if (contentAgent != null) {
            String errorMessage = error != null ? error.getErrorMessage() : null;
            contentAgent.X(errorMessage == null ? "Empty error" : errorMessage);
        }
    }

    @Override
    public void onRewardedVideoAdClicked(String instanceId) {
        com.velvovik.mediation.e_2 contentAgent = rewardedAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.E();
        }
    }

    @Override
    public void onRewardedVideoAdRewarded(String instanceId) {
        com.velvovik.mediation.e_2 contentAgent = rewardedAgents.get(instanceId);
        if (contentAgent != null) {
            contentAgent.G();
        }
    }

    /**
     * Demand-only interstitial bound to instance id a.
     */
    public static final class DemandOnlyInterstitialAgent extends com.velvovik.mediation.e_2 {

        public DemandOnlyInterstitialAgent(String id) {
            super(id);
            o_2 = false;
        }

        @Override
        public void S() {
            // When the instance is already ready, J is called without a new load.
            if (IronSource.isISDemandOnlyInterstitialReady(a)) {
                J();
            } else {
                IronSource.loadISDemandOnlyInterstitial(y(), a);
            }
        }

        @Override
        public void W(Activity activity) {
            if (IronSource.isISDemandOnlyInterstitialReady(a)) {
                // The show call takes only the instance id, so the activity is handed to
                // ContextProvider first.
                ContextProvider.getInstance().updateActivity(activity);
                IronSource.showISDemandOnlyInterstitial(a);
            } else {
                K();
            }
        }
    }

    /**
     * Same flow as the interstitial agent, using the rewarded-video calls.
     */
    public static final class DemandOnlyRewardedVideoAgent extends com.velvovik.mediation.e_2 {

        public DemandOnlyRewardedVideoAgent(String id) {
            super(id);
            o_2 = false;
        }

        @Override
        public void S() {
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(a)) {
                J();
            } else {
                IronSource.loadISDemandOnlyRewardedVideo(y(), a);
            }
        }

        @Override
        public void W(Activity activity) {
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(a)) {
                ContextProvider.getInstance().updateActivity(activity);
                IronSource.showISDemandOnlyRewardedVideo(a);
            } else {
                K();
            }
        }
    }
}
