// Stand-in for the SuperAwesome SDK (no registry serves it): a loaded ad.
package tv.superawesome.lib.samodelspace.saad;

public class SAAd {

    /** The ad's creative. */
    public SACreative r;
}
