package com.velvovik.internal.consent;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velvovik.internal.services.ServiceRegistry;

/**
 * The app's default SharedPreferences, where an IAB consent platform writes its IABTCF_* and
 * IABUSPrivacy_* values.
 */
public final class ConsentPreferences {
    public static SharedPreferences getDefault() {
        return PreferenceManager.getDefaultSharedPreferences(ServiceRegistry.contextService.requireContext());
    }
}
