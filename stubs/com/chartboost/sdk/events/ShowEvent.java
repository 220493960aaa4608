// Stand-in for the Chartboost SDK (no registry serves it): the event of an ad's show callback.
package com.chartboost.sdk.events;

public final class ShowEvent {
}
