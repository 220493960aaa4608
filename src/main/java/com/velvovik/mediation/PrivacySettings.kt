package com.velvovik.mediation

import com.velvovik.internal.services.ServiceRegistry

/** Privacy as the adapters read it; taggedAudience 1 = children, 2 = not children, 0 = unknown. */
class PrivacySettings {
    @JvmField var taggedAudience = 0

    /** User consent (GDPR), null when unknown. */
    fun getConsent(network: String): Boolean? = when (ServiceRegistry.privacy.gdpr) {
        1 -> true
        2 -> false
        else -> null
    }

    /** Opted out of sale (CCPA), null when unknown. */
    fun isRestricted(network: String): Boolean? = when (ServiceRegistry.privacy.ccpa) {
        1 -> true
        2 -> false
        else -> null
    }
}
