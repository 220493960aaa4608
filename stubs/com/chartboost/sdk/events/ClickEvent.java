// Stand-in for the Chartboost SDK (no registry serves it): the event of an ad's click callback.
package com.chartboost.sdk.events;

public final class ClickEvent {
}
