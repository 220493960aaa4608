package com.velvovik.adapters.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

/**
 * An IronSource agent that keeps the AdInfo of its last load and takes the resolved network name.
 */
public interface IronSourceAdInfoProvider {
    AdInfo getAdInfo();

    void setNetworkName(String name);
}
