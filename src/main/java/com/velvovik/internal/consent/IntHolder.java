/*
 * Exposes a mutable public int through IntProvider; getValue reads the field live, and release
 * does nothing.
 */
package com.velvovik.internal.consent;

import providers.IntProvider;

public final class IntHolder implements IntProvider {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public void release() {
    }
}
