// Stand-in for the AdColony SDK (an ad service, DESIGN decision 4):
// the zone of an unfilled request.
package com.adcolony.sdk;

public final class AdColonyZone {
    AdColonyZone() {
    }
}
