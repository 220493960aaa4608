// Stand-in for the Chartboost SDK (no registry serves it): the event of an ad's reward callback.
package com.chartboost.sdk.events;

public final class RewardEvent {
}
