package com.velvovik.internal.services

import android.content.SharedPreferences

/** User privacy: gdpr 1 = consent, 2 = denied; ccpa 1 = opted out, 2 = not; 0 = unset. */
class PrivacyState {
    @JvmField var gdprApplies: Boolean? = null
    @JvmField var gdpr = 0
    @JvmField var ccpa = 0
    @JvmField var privacyLaw: String? = null

    fun isEEAProtected(): Boolean = gdprApplies ?: (privacyLaw == "gdpr")

    /** Fills unset values from the prefs. */
    fun restore(prefs: SharedPreferences, editor: SharedPreferences.Editor) {
        if (gdpr == 0) gdpr = prefs.getInt("privacy_gdpr", 0) else editor.putInt("privacy_gdpr", gdpr)
        if (ccpa == 0) ccpa = prefs.getInt("privacy_ccpa", 0) else editor.putInt("privacy_ccpa", ccpa)
    }
}
