// Stand-in for the SuperAwesome SDK (no registry serves it): an ad's creative.
package tv.superawesome.lib.samodelspace.saad;

public class SACreative {

    /** The creative id. */
    public int a;
}
