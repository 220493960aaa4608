package helpers;

import android.util.Log;

import ads.ConsentFlow;

/**
 * The app's consent-flow dismiss listener. The id names the call site; ApplicationClass uses 12.
 */
public final class InitCallback implements ConsentFlow.OnDismissListener {
    public InitCallback(int id) {
    }

    @Override // ads.ConsentFlow.OnDismissListener
    public final void onConsentFlowDismissed(int status) {
        Log.d("CAS Sample", "Consent flow dismissed");
    }
}
