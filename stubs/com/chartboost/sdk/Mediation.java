// Stand-in for the Chartboost SDK (no registry serves it): the mediation partner's name and versions, given to ads.
package com.chartboost.sdk;

public final class Mediation {

    public Mediation(String mediationType, String libraryVersion, String adapterVersion) {
    }
}
