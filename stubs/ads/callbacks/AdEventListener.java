// Stand-in for the SuperAwesome SDK (no registry serves it): the listener its ads report events to.
package ads.callbacks;

public interface AdEventListener {

    void onEvent(int placementId, AdEvent event);
}
