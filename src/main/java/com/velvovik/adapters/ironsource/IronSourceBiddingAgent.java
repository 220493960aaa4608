package com.velvovik.adapters.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/**
 * Bidding wrapper that creates one IronSource agent per request in bid and prices it in onLoaded from the
 * AdInfo of that agent.
 */
public final class IronSourceBiddingAgent extends com.velvovik.mediation.bidding.BiddingUnit {

    /**
     * Throws when agent is null.
     */
    @Override
    public com.velvovik.mediation.AdAgent createAgent() {
        com.velvovik.mediation.AdAgent adAgent = this.agent;
        Intrinsics.checkNotNull(adAgent);
        return adAgent;
    }

    /**
     * True only when both super.hasBid() and agent.canLoad() are true; a null agent gives false.
     */
    @Override
    public boolean hasBid() {
        if (super.hasBid()) {
            com.velvovik.mediation.AdAgent adAgent = agent;
            if (adAgent != null && adAgent.canLoad()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void bid(com.velvovik.internal.bidding.BidRequest request) {
        // sourceName starts as IronSource here and is replaced by the resolved network name once
        // onLoaded receives a loaded agent.
        sourceName = "IronSource";
        com.velvovik.mediation.AdAgent adAgent;
        // Only adType values 1, 2 and 4 are handled; any other value throws before an agent is made.
        switch (adType) {
            case 1:
                adAgent = new IronSourceBannerAgent(id);
                break;
            case 2:
                adAgent = new IronSourceInterstitialAgent(id);
                break;
            case 4:
                adAgent = new IronSourceRewardedVideoAgent(id);
                break;
            default:
                throw new kotlin.NotImplementedError();
        }
        // getHandler() must not be null here; checkNotNull throws otherwise.
        com.velvovik.internal.mediation.MediationManager mediation = getHandler();
        Intrinsics.checkNotNull(mediation);
        initAgent(adAgent, mediation);
        adAgent.setLoadListener(this);
        adAgent.load();
    }

    @Override
    public void onLoaded(com.velvovik.mediation.AdAgent agent) {
        Intrinsics.checkNotNullParameter(agent, "agent");

        // Callbacks from any agent other than this.agent are ignored.
        if (!Intrinsics.areEqual(this.agent, agent)) return;

        String network;
        // Agents that don't implement IronSourceAdInfoProvider get a null adInfo and take the
        // onBidFailed path below.
        IronSourceAdInfoProvider provider = agent instanceof IronSourceAdInfoProvider
                ? (IronSourceAdInfoProvider) agent
                : null;
        AdInfo adInfo = provider == null ? null : provider.getAdInfo();

        if (adInfo != null) {
            String adSource = adInfo.getAdNetwork();

            Intrinsics.checkNotNullExpressionValue(adSource, "ad.adNetwork");
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
            // Locale.ENGLISH keeps the lowercasing independent of the device locale, so "I" stays
            // "i" even under a Turkish locale.
            String lowerCase = adSource.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
            // Each hash case confirms the name with equals; a hash collision, an unlisted network
            // or an empty name all resolve to "IronSource".
            switch (lowerCase.hashCode()) {
                case -1249910051:
                    if (lowerCase.equals("adcolony")) {
                        network = "AdColony";
                        break;
                    }
                    network = "IronSource";
                    break;
                case -1202339906:
                    if (lowerCase.equals("hyprmx")) {
                        network = "HyprMX";
                        break;
                    }
                    network = "IronSource";
                    break;
                case -1183962098:
                    if (lowerCase.equals("inmobi")) {
                        network = "InMobi";
                        break;
                    }
                    network = "IronSource";
                    break;
                case -995541405:
                    if (lowerCase.equals("pangle")) {
                        network = "Pangle";
                        break;
                    }
                    network = "IronSource";
                    break;
                case -927389981:
                    if (lowerCase.equals("ironsource")) {
                        network = "IronSource";
                        break;
                    }
                    network = "IronSource";
                    break;
                case -898964491:
                    if (lowerCase.equals("smaato")) {
                        network = "Smaato";
                        break;
                    }
                    network = "IronSource";
                    break;
                case -805296079:
                    if (lowerCase.equals("vungle")) {
                        network = "Vungle";
                        break;
                    }
                    network = "IronSource";
                    break;
                case -291573477:
                    if (lowerCase.equals("unityads")) {
                        network = "Unity";
                        break;
                    }
                    network = "IronSource";
                    break;
                case 92668925:
                    if (lowerCase.equals("admob")) {
                        network = "AdMob";
                        break;
                    }
                    network = "IronSource";
                    break;
                case 120622653:
                    if (lowerCase.equals("mytarget")) {
                        network = "myTarget";
                        break;
                    }
                    network = "IronSource";
                    break;
                case 497130182:
                    if (lowerCase.equals("facebook")) {
                        network = "Facebook";
                        break;
                    }
                    network = "IronSource";
                    break;
                case 1126045977:
                    if (lowerCase.equals("mintegral")) {
                        network = "Mintegral";
                        break;
                    }
                    network = "IronSource";
                    break;
                default:
                    network = "IronSource";
                    break;
            }
            sourceName = network;
            provider.setNetworkName(network);

            Number billing;
            Double revenue = adInfo.getRevenue();
            // Null or non-positive revenue takes the else branch. Positive revenue is scaled by
            // 1000, so 0.0025 becomes 2.5.
            if (revenue != null && revenue > 0.0) {
                priceSource = 1;
                billing = revenue * 1000.0;
            } else {
                agent.logMessage("Loaded with unknown price from " + sourceName + " with encrypted CPM " + adInfo.getEncryptedCPM());
                priceSource = 2;

                // Without usable revenue, Facebook is priced by defaultPrice(adType, "Facebook"), others use defaultCpm
                // when it is positive, else the 0.001 floor.
                if (Intrinsics.areEqual(sourceName, "Facebook")) {
                    billing = defaultPrice(adType, "Facebook");
                } else if (defaultCpm > 0.0) {
                    billing = defaultCpm;
                } else {
                    billing = 0.001;
                }
            }

            bid = new com.velvovik.mediation.bidding.BidPrice(billing.doubleValue());
            // expiresAt is set 600000 ms, that is 10 minutes, past the current time.
            expiresAt = System.currentTimeMillis() + 600000;
            // super.onLoaded runs only after bid and expiresAt are set, and never when adInfo is null.
            super.onLoaded(agent);
        } else {
            onBidFailed("Loaded but ad info is null");
        }
    }

    public IronSourceBiddingAgent(String id, int format, com.velvovik.mediation.NetworkInfo data) {
        super(id, format, data);
        Intrinsics.checkNotNullParameter(data, "data");
    }
}
