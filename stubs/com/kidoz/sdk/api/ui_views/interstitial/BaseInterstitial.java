// Stand-in for the Kidoz SDK (no registry serves it): the interstitial listener types.
package com.kidoz.sdk.api.ui_views.interstitial;

public abstract class BaseInterstitial {

    public interface IOnInterstitialEventListener {

        void onReady();

        void onNoOffers();

        void onLoadFailed();

        void onOpened();

        void onClosed();
    }

    public interface IOnInterstitialRewardedEventListener {

        void onRewardedStarted();

        void onRewardReceived();
    }
}
