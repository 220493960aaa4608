package com.velvovik.internal.services;

/** Time (ms) when the current ad session expires. */
public final class SessionTimer {
    public long expiresAt;
}
