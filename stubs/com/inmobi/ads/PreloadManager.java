// Stand-in for the InMobi SDK (an ad service, DESIGN decision 4):
// the two steps of a bid ad: preload (fetch, which prices it) and load.
package com.inmobi.ads;

public interface PreloadManager {
    void preload();

    void load();
}
