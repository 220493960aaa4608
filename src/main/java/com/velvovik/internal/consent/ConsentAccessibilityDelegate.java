package com.velvovik.internal.consent;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class ConsentAccessibilityDelegate extends AccessibilityDelegateCompat {

    public final ConsentDialog dialog;

    public ConsentAccessibilityDelegate(ConsentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);

        if (dialog.cancelable) {
            // 1048576 is AccessibilityNodeInfo.ACTION_DISMISS. It is offered only while the dialog
            // is cancelable.
            info.addAction(1048576);
            info.setDismissable(true);
        } else {
            info.setDismissable(false);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Dismiss cancels only a cancelable dialog. Otherwise it falls to default handling.
        if (action == 1048576 && dialog.cancelable) {
            dialog.cancel();
            return true;
        }

        return super.performAccessibilityAction(host, action, args);
    }
}
