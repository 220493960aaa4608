// Stand-in for the Vungle SDK (no registry serves it): the banner request settings.
package com.vungle.warren;

public class BannerAdConfig extends AdConfig {

    public final AdConfig.AdSize size;

    public BannerAdConfig(AdConfig.AdSize size) {
        this.size = size;
    }
}
