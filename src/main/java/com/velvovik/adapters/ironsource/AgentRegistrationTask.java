/*
 * Registers an ad agent under its instance id in one of the two maps of an
 * IronSourceDemandOnlyListener, so that SDK callbacks for that id can find the agent. The
 * listener's createAgent posts this task to the main thread.
 */
package com.velvovik.adapters.ironsource;

import kotlin.jvm.internal.Intrinsics;

public final class AgentRegistrationTask implements Runnable {

    public final int adType;
    public final IronSourceDemandOnlyListener registry;
    public final String instanceId;
    public final com.velvovik.mediation.AdAgent agent;

    public AgentRegistrationTask(int adType,
                                 IronSourceDemandOnlyListener registry,
                                 String instanceId,
                                 com.velvovik.mediation.AdAgent agent) {
        this.adType = adType;
        this.registry = registry;
        this.instanceId = instanceId;
        this.agent = agent;
    }

    @Override
    public void run() {
        // An adType of 2 selects interstitialAgents, and any other value selects rewardedAgents. A
        // second task with the same id and map replaces the earlier agent, because HashMap.put
        // overwrites.
        int type = adType;
        IronSourceDemandOnlyListener owner = registry;
        String instanceId = this.instanceId;
        com.velvovik.mediation.AdAgent agent = this.agent;
        // These checks throw on a null listener, id or agent before any map is touched.
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(instanceId, "$id");
        Intrinsics.checkNotNullParameter(agent, "$agent");
        (type == 2 ? owner.interstitialAgents : owner.rewardedAgents).put(instanceId, agent);
    }
}
