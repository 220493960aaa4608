/*
 * A runnable that applies a consent-flow result code to the shared PrivacyState. It refreshes
 * gdprApplies from the stored IAB value, sets gdpr and ccpa according to the result, and saves
 * them to CAS prefs. It then clears the manager's inProgress flag, notifies ServiceRegistry, and
 * passes a final code to ConsentFlowManager.finish. Results other than 1 to 4 and 14 skip the
 * privacy writes and are passed through unchanged.
 */
package com.velvovik.internal.consent;

import android.app.Application;
import android.content.SharedPreferences;

import ads.ConsentFlow;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.velvovik.internal.services.CasPrefs;
import com.velvovik.internal.services.PrivacyState;
import com.velvovik.internal.services.ServiceRegistry;

/**
 * Applies a consent result (kind 0). owner and payload are cast per kind, so a mismatched pair
 * throws ClassCastException.
 */
public final class ConsentTask implements Runnable {
    public final int kind;
    public final int argument;
    public final Object owner;
    public final Object payload;

    public ConsentTask(Object owner, int argument, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ConsentFlowManager manager = (ConsentFlowManager) this.owner;
                ConsentFlow.OnDismissListener callback = (ConsentFlow.OnDismissListener) this.payload;

                Intrinsics.checkNotNullParameter(manager, "this$0");
                PrivacyState privacy = ServiceRegistry.privacy;
                // A missing key reads as 5. A stored 0 gives FALSE, 1 gives TRUE, and any other
                // value, including the default, gives null.
                int gdprApplies = ConsentPreferences.getDefault().getInt("IABTCF_gdprApplies", 5);
                privacy.gdprApplies = gdprApplies != 0 ? gdprApplies != 1 ? null : Boolean.TRUE : Boolean.FALSE;
                int result = this.argument;
                // Result 14 is reported as 12 and skips the gdpr and ccpa writes and the prefs.
                if (result == 14) {
                    result = 12;
                } else {
                    switch (result) {
                        // Results 1 and 2 set gdpr and ccpa to fixed opposite pairs: (1, 2) and
                        // (2, 1).
                        case 1:
                            privacy.gdpr = 1;
                            privacy.ccpa = 2;
                            break;
                        case 2:
                            privacy.gdpr = 2;
                            privacy.ccpa = 1;
                            break;
                        case 3:
                            Boolean vendorConsent = null;
                            String vendorConsents = ConsentPreferences.getDefault().getString("IABTCF_VendorConsents", null);

                            if (vendorConsents != null) {
                                Character consentChar = null;
                                // Index 754 is read only when the string is long enough. No string gives gdpr
                                // 0. A '1' there gives 1. A short string or any other character
                                // gives 2.
                                if (754 <= StringsKt.getLastIndex(vendorConsents)) {
                                    consentChar = Character.valueOf(vendorConsents.charAt(754));
                                }
                                vendorConsent = consentChar != null && consentChar.charValue() == '1';
                            }

                            privacy.gdpr = (vendorConsent == null) ? 0 : Intrinsics.areEqual(vendorConsent, Boolean.TRUE) ? 1 : 2;
                            Character optOutChar = null;
                            String usPrivacy = ConsentPreferences.getDefault().getString("IABUSPrivacy_String", null);

                            // The third character of the US privacy string decides ccpa: 'Y' gives
                            // 1, 'N' gives 2, and a missing or short string or any other character
                            // gives 0. For example, "1-Y-" gives 1.
                            if (usPrivacy != null && 2 <= StringsKt.getLastIndex(usPrivacy)) {
                                optOutChar = Character.valueOf(usPrivacy.charAt(2));
                            }
                            privacy.ccpa = (optOutChar != null && optOutChar.charValue() == 'Y') ? 1 : (optOutChar != null && optOutChar.charValue() == 'N') ? 2 : 0;
                            break;
                        case 4:
                            privacy.gdpr = 0;
                            privacy.ccpa = 0;
                            break;
                        // Any unlisted result finishes early with its own value, after the same
                        // inProgress reset and privacy notification as the normal path.
                        default:
                            manager.inProgress = false;
                            ServiceRegistry.onPrivacyChanged();
                            ConsentFlowManager.finish(callback, result);
                            return;
                    }
                    // Without an application nothing is saved, but the in-memory privacy state has
                    // already been updated.
                    Application application = ServiceRegistry.contextService.getApplication();

                    if (application != null) {
                        try {
                            SharedPreferences.Editor editor = CasPrefs.casPrefs(application).edit();

                            Intrinsics.checkNotNullExpressionValue(editor, "editor");
                            int gdpr = privacy.gdpr;

                            // A value of 0, or any value read from the IAB strings under result 3,
                            // removes the saved key instead of storing it. For example, result 1
                            // stores privacy_gdpr = 1 and privacy_ccpa = 2.
                            if (gdpr == 0 || this.argument == 3) {
                                editor.remove("privacy_gdpr");
                            } else {
                                editor.putInt("privacy_gdpr", gdpr);
                            }
                            int ccpa = privacy.ccpa;
                            if (ccpa == 0 || this.argument == 3) {
                                editor.remove("privacy_ccpa");
                            } else {
                                editor.putInt("privacy_ccpa", ccpa);
                            }
                            editor.apply();
                        } catch (Throwable ignore) {
                            com.velvovik.internal.ErrorLog.logError(ignore, "Edit CAS Prefs failed: ", ignore);
                        }
                    }
                    // Results 1 to 3 are reported as 3, and result 4 is reported as 4.
                    result = result == 4 ? 4 : 3;
                }
                manager.inProgress = false;
                ServiceRegistry.onPrivacyChanged();
                ConsentFlowManager.finish(callback, result);
                break;
        }
    }

    /**
     * A convenience constructor that fixes kind to 0, so owner must be a ConsentFlowManager and
     * payload a dismiss listener.
     */
    public ConsentTask(int result, ConsentFlowManager owner, ConsentFlow.OnDismissListener callback) {
        this.kind = 0;
        this.argument = result;
        this.owner = owner;
        this.payload = callback;
    }
}
