/*
 * Answers whether the device is online. A default-network callback records when a network becomes
 * available; otherwise the active NetworkInfo decides. An instance built with the no-arg
 * constructor has no ConnectivityManager and always reports connected.
 */
package com.velvovik.internal.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;

/** Connectivity state; listens to the default network once registered. */
public class NetworkStateManager {
    private final ConnectivityManager manager;
    public ConnectivityManager.NetworkCallback callback;
    /**
     * TRUE after onAvailable; null before any callback and after onLost, which sends isConnected
     * back to checking NetworkInfo.
     */
    private volatile Boolean connected;

    public NetworkStateManager() {
        manager = null;
    }

    public NetworkStateManager(Context context, Handler handler) {
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                connected = true;
            }

            @Override
            public void onLost(Network network) {
                connected = null;
            }
        };
        // Callbacks run on the handler's thread; volatile makes their writes visible to callers on
        // other threads.
        manager.registerDefaultNetworkCallback(networkCallback, handler);
        callback = networkCallback;
    }

    public boolean isConnected() {
        if (Boolean.TRUE.equals(connected) || manager == null) return true;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
