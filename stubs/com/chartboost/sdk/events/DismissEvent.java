// Stand-in for the Chartboost SDK (no registry serves it): the event of an ad's dismiss callback.
package com.chartboost.sdk.events;

public final class DismissEvent {
}
