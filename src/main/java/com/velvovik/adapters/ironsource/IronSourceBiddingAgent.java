package com.velvovik.adapters.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/**
 * Bidding wrapper that creates one IronSource agent per request in w and prices it in a from the
 * AdInfo of that agent.
 */
public final class IronSourceBiddingAgent extends com.velvovik.mediation.bidding.d {

    /**
     * Throws when p is null.
     */
    @Override
    public com.velvovik.mediation.e_2 z() {
        com.velvovik.mediation.e_2 adAgent = this.p;
        Intrinsics.checkNotNull(adAgent);
        return adAgent;
    }

    /**
     * True only when both super.o() and p.o() are true; a null p gives false.
     */
    @Override
    public boolean o() {
        if (super.o()) {
            com.velvovik.mediation.e_2 adAgent = p;
            if (adAgent != null && adAgent.o()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void w(com.velvovik.internal.bidding.b_2 request) {
        // q starts as IronSource here and is replaced by the resolved network name once a receives
        // a loaded agent.
        q = "IronSource";
        com.velvovik.mediation.e_2 adAgent;
        // Only m values 1, 2 and 4 are handled; any other value throws before an agent is made.
        switch (m) {
            case 1:
                adAgent = new IronSourceBannerAgent(a);
                break;
            case 2:
                adAgent = new IronSourceInterstitialAgent(a);
                break;
            case 4:
                adAgent = new IronSourceRewardedVideoAgent(a);
                break;
            default:
                throw new q8.f_2();
        }
        // s() must not be null here; checkNotNull throws otherwise.
        com.velvovik.internal.mediation.c_2 mediation = s();
        Intrinsics.checkNotNull(mediation);
        A(adAgent, mediation);
        adAgent.V(this);
        adAgent.q();
    }

    @Override
    public void a(com.velvovik.mediation.e_2 agent) {
        Intrinsics.checkNotNullParameter(agent, "agent");

        // Callbacks from any agent other than p are ignored.
        if (!Intrinsics.areEqual(p, agent)) return;

        String str;
        // Agents that don't implement IronSourceAdInfoProvider get a null adInfo and take the B
        // path below.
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
                        str = "AdColony";
                        break;
                    }
                    str = "IronSource";
                    break;
                case -1202339906:
                    if (lowerCase.equals("hyprmx")) {
                        str = "HyprMX";
                        break;
                    }
                    str = "IronSource";
                    break;
                case -1183962098:
                    if (lowerCase.equals("inmobi")) {
                        str = "InMobi";
                        break;
                    }
                    str = "IronSource";
                    break;
                case -995541405:
                    if (lowerCase.equals("pangle")) {
                        str = "Pangle";
                        break;
                    }
                    str = "IronSource";
                    break;
                case -927389981:
                    if (lowerCase.equals("ironsource")) {
                        str = "IronSource";
                        break;
                    }
                    str = "IronSource";
                    break;
                case -898964491:
                    if (lowerCase.equals("smaato")) {
                        str = "Smaato";
                        break;
                    }
                    str = "IronSource";
                    break;
                case -805296079:
                    if (lowerCase.equals("vungle")) {
                        str = "Vungle";
                        break;
                    }
                    str = "IronSource";
                    break;
                case -291573477:
                    if (lowerCase.equals("unityads")) {
                        str = "Unity";
                        break;
                    }
                    str = "IronSource";
                    break;
                case 92668925:
                    if (lowerCase.equals("admob")) {
                        str = "AdMob";
                        break;
                    }
                    str = "IronSource";
                    break;
                case 120622653:
                    if (lowerCase.equals("mytarget")) {
                        str = "myTarget";
                        break;
                    }
                    str = "IronSource";
                    break;
                case 497130182:
                    if (lowerCase.equals("facebook")) {
                        str = "Facebook";
                        break;
                    }
                    str = "IronSource";
                    break;
                case 1126045977:
                    if (lowerCase.equals("mintegral")) {
                        str = "Mintegral";
                        break;
                    }
                    str = "IronSource";
                    break;
                default:
                    str = "IronSource";
                    break;
            }
            q = str;
            provider.setNetworkName(str);

            Number billing;
            Double revenue = adInfo.getRevenue();
            // Null or non-positive revenue takes the else branch. Positive revenue is scaled by
            // 1000, so 0.0025 becomes 2.5.
            if (revenue != null && revenue > 0.0) {
                i = 1;
                billing = revenue * 1000.0;
            } else {
                agent.Y("Loaded with unknown price from " + q + " with encrypted CPM " + adInfo.getEncryptedCPM());
                i = 2;

                // Without usable revenue, Facebook is priced by x(m, "Facebook"), others use r
                // when it is positive, else the 0.001 floor.
                if (Intrinsics.areEqual(q, "Facebook")) {
                    billing = x(m, "Facebook");
                } else if (r > 0.0) {
                    billing = r;
                } else {
                    billing = 0.001;
                }
            }

            o_2 = new com.velvovik.mediation.bidding.c_2(billing.doubleValue());
            // k is set 600000 ms, that is 10 minutes, past the current time.
            k = System.currentTimeMillis() + 600000;
            // super.a runs only after o_2 and k are set, and never when adInfo is null.
            super.a(agent);
        } else {
            B("Loaded but ad info is null");
        }
    }

    public IronSourceBiddingAgent(String id, int format, com.velvovik.mediation.g_2 data) {
        super(id, format, data);
        Intrinsics.checkNotNullParameter(data, "data");
    }
}
