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
                PrivacyState info = ServiceRegistry.privacy;
                // A missing key reads as 5. 0 maps to FALSE, 1 to TRUE, and anything else to null.
                int iabValue = ConsentPreferences.getDefault().getInt("IABTCF_gdprApplies", 5);
                info.gdprApplies = iabValue != 0 ? iabValue != 1 ? null : Boolean.TRUE : Boolean.FALSE;
                int result = this.argument;
                // Result 14 is reported as 12, and no privacy values are changed or stored.
                if (result == 14) {
                    result = 12;
                } else {
                    switch (result) {
                        case 1:
                            info.gdpr = 1;
                            info.ccpa = 2;
                            break;
                        case 2:
                            info.gdpr = 2;
                            info.ccpa = 1;
                            break;
                        case 3:
                            Boolean bool = null;
                            String iABValue = ConsentPreferences.getDefault().getString("IABTCF_VendorConsents", null);

                            if (iABValue != null) {
                                Character ch2 = null;
                                // Index 754 is read only when the string is long enough. No string gives gdpr
                                // 0. A '1' there gives 1. A short string or any other character
                                // gives 2.
                                if (754 <= StringsKt.getLastIndex(iABValue)) {
                                    ch2 = Character.valueOf(iABValue.charAt(754));
                                }
                                bool = ch2 != null && ch2.charValue() == '1';
                            }

                            info.gdpr = (bool == null) ? 0 : Intrinsics.areEqual(bool, Boolean.TRUE) ? 1 : 2;
                            Character ch3 = null;
                            String iABValue2 = ConsentPreferences.getDefault().getString("IABUSPrivacy_String", null);

                            // Third character of the US privacy string: 'Y' gives 1 and 'N' gives
                            // 2. For example "1YN-" gives 2. A missing or short string gives 0.
                            if (iABValue2 != null && 2 <= StringsKt.getLastIndex(iABValue2)) {
                                ch3 = Character.valueOf(iABValue2.charAt(2));
                            }
                            info.ccpa = (ch3 != null && ch3.charValue() == 'Y') ? 1 : (ch3 != null && ch3.charValue() == 'N') ? 2 : 0;
                            break;
                        case 4:
                            info.gdpr = 0;
                            info.ccpa = 0;
                            break;
                        default:
                            // Results outside 1..4 and 14 finish at once, storing nothing and
                            // passing the result unchanged.
                            manager.inProgress = false;
                            ServiceRegistry.onPrivacyChanged();
                            ConsentFlowManager.finish(callback, result);
                            return;
                    }
                    Application application = ServiceRegistry.contextService.getApplication();

                    if (application != null) {
                        try {
                            SharedPreferences.Editor editor = CasPrefs.casPrefs(application).edit();

                            Intrinsics.checkNotNullExpressionValue(editor, "editor");
                            int value1 = info.gdpr;

                            // For result 3, both keys are removed even when a value was computed.
                            if (value1 == 0 || this.argument == 3) {
                                editor.remove("privacy_gdpr");
                            } else {
                                editor.putInt("privacy_gdpr", value1);
                            }
                            int value2 = info.ccpa;
                            if (value2 == 0 || this.argument == 3) {
                                editor.remove("privacy_ccpa");
                            } else {
                                editor.putInt("privacy_ccpa", value2);
                            }
                            editor.apply();
                        } catch (Throwable ignore) {
                            com.velvovik.internal.ErrorLog.logError(ignore, "Edit CAS Prefs failed: ", ignore);
                        }
                    }
                    // Results 1, 2 and 3 are reported as 3. Result 4 stays 4.
                    result = result == 4 ? 4 : 3;
                }
                manager.inProgress = false;
                ServiceRegistry.onPrivacyChanged();
                ConsentFlowManager.finish(callback, result);
                break;
        }
    }

    /**
     * This constructor always creates the consent-result job (kind 0).
     */
    public ConsentTask(int result, ConsentFlowManager owner, ConsentFlow.OnDismissListener callback) {
        this.kind = 0;
        this.argument = result;
        this.owner = owner;
        this.payload = callback;
    }
}
