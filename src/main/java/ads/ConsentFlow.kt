package ads

import android.app.Activity

/** Options of the consent dialog; the dismiss listener receives the result status. */
class ConsentFlow {
    @JvmField var dismissListener: OnDismissListener? = null
    @JvmField var activity: Activity? = null
    @JvmField var privacyPolicyUrl: String? = null

    fun interface OnDismissListener {
        fun onConsentFlowDismissed(status: Int)
    }
}
