// Stand-in for the Kidoz SDK (no registry serves it): the SDK's debug-log switch.
package com.kidoz.sdk.api.general.utils;

public final class a_2 {

    /** True when the SDK writes debug logs. */
    public static boolean c;

    private a_2() {
    }
}
