// Stand-in for the Vungle SDK (no registry serves it): the SDK's error, with its code (1 = no fill).
package com.vungle.warren.error;

public class VungleException extends RuntimeException {

    public final int a;

    public VungleException(int code) {
        super(code == 1 ? "No fill" : "Vungle error " + code);
        a = code;
    }
}
