// Stand-in for the Kidoz SDK (no registry serves it): the event bus the SDK's views subscribe to.
package jc;

public final class c_2 {

    private static final c_2 DEFAULT = new c_2();

    private c_2() {
    }

    /** The default bus. */
    public static c_2 b() {
        return DEFAULT;
    }

    /** Unregisters a subscriber; the stand-in sends no bus events, so it keeps no subscribers to remove. */
    public void l(Object subscriber) {
    }
}
