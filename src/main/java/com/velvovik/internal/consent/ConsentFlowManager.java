package com.velvovik.internal.consent;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import ads.ConsentFlow;

import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.sdk.base.TaskScheduler;

/**
 * Holds the queued consent flow and its mode, presents the consent form in a ConsentDialog and
 * posts the result: 1 accepted, 2 denied, 14 closed without a choice or with no Activity to show on.
 */
public final class ConsentFlowManager {
    public int flowMode;
    public ConsentFlow pendingFlow;
    public boolean inProgress;

    public void present(ConsentFlow flow) {
        Activity activity = flow.activity != null ? flow.activity : ServiceRegistry.contextService.getActivity();
        if (activity == null || activity.isFinishing()) {
            onResult(14, flow);
            return;
        }
        ConsentDialog dialog = new ConsentDialog(activity);
        dialog.setContentView(R.layout.cas_consent_form);
        TextView policy = dialog.findViewById(R.id.cas_consent_policy);
        if (flow.privacyPolicyUrl != null) {
            policy.setText(flow.privacyPolicyUrl);
            policy.setVisibility(View.VISIBLE);
        }
        boolean[] answered = new boolean[1];
        dialog.findViewById(R.id.cas_consent_accept).setOnClickListener(v -> {
            answered[0] = true;
            dialog.dismiss();
            onResult(1, flow);
        });
        dialog.findViewById(R.id.cas_consent_deny).setOnClickListener(v -> {
            answered[0] = true;
            dialog.dismiss();
            onResult(2, flow);
        });
        dialog.setOnDismissListener((DialogInterface d) -> {
            if (!answered[0]) onResult(14, flow);
        });
        dialog.show();
    }

    private void onResult(int result, ConsentFlow flow) {
        TaskScheduler.post(new ConsentTask(result, this, flow.dismissListener));
    }

    /**
     * Reports the status to the dismiss listener on the main thread.
     */
    public static void finish(ConsentFlow.OnDismissListener listener, int status) {
        TaskScheduler.post(new ConsentDismissTask(listener, status));
    }
}
