// Stand-in for the Kidoz SDK (no registry serves it): the listener of Kidoz.initialize.
package com.kidoz.sdk.api.interfaces;

public interface SDKEventListener {

    void onInitSuccess();

    void onInitError(String error);
}
