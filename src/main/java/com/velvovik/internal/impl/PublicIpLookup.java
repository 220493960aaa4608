/*
 * Looks up the device's public address on a worker thread and stores it in DeviceInfo. The
 * constructor's id selects the work, and only id 3 does anything. The endpoint is read at run
 * time, the first response line is trimmed, and the result is filed as IPv6 or IPv4. Any failure
 * is logged and leaves the stored addresses unchanged.
 */
package com.velvovik.internal.impl;

import com.velvovik.internal.services.DeviceInfo;
import com.velvovik.internal.services.ServiceRegistry;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SDK background work by id: 3 = look up the device's public address at the endpoint of the
 * setting "ipEndpoint" (SDK property or manifest meta-data "com.velvovik.sdk.IP_ENDPOINT").
 */
public final class PublicIpLookup implements Runnable {
    private final Object target;
    private final int id;

    public PublicIpLookup(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        // Any id other than 3 returns without touching target, which is only cast to DeviceInfo
        // after this check.
        if (id != 3) return;
        DeviceInfo info = (DeviceInfo) target;
        String endpoint = ServiceRegistry.getProperty("ipEndpoint");
        // The SDK property comes first, with manifest meta-data as the fallback. A missing or
        // empty endpoint skips the lookup without any request.
        if (endpoint == null) endpoint = ServiceRegistry.getMetaData("com.velvovik.sdk.IP_ENDPOINT");
        if (endpoint == null || endpoint.isEmpty()) return;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String ip = reader.readLine();
                // Only the first line is read, and a blank answer leaves both address fields as
                // they were.
                if (ip == null || ip.trim().isEmpty()) return;
                ip = ip.trim();
                // A colon appears only in IPv6 text, so it selects ipv6. A dotted IPv4 answer goes
                // to ipv4.
                if (ip.contains(":")) info.ipv6 = ip;
                else info.ipv4 = ip;
            } finally {
                connection.disconnect();
            }
        } catch (Throwable e) {
            // HTTP error codes also land here, because getInputStream throws for them. They are
            // logged and swallowed.
            com.velvovik.internal.ErrorLog.logError(e, "Public IP lookup: ", e);
        }
    }
}
