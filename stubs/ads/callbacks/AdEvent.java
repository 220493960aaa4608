// Stand-in for the SuperAwesome SDK (no registry serves it): the events its ads send to an AdEventListener.
package ads.callbacks;

public enum AdEvent {
    LOADED, ALREADY_LOADED, ERROR, FAILED, CLICKED, EMPTY, AD_SHOWN, AD_ENDED, VIDEO_COMPLETED
}
