/*
 * Gives the consent dialog's bottom sheet an accessibility dismiss action that cancels the dialog.
 * Both methods read dialog.cancelable at call time, so a later setCancelable call takes effect on
 * the next node build or action.
 */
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
            // ACTION_DISMISS is offered only while the dialog is cancelable.
            info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
            info.setDismissable(true);
        } else {
            info.setDismissable(false);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // cancelable is checked again here because it may have changed since the node info was
        // built. Every other action falls through to the default handling.
        if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && dialog.cancelable) {
            dialog.cancel();
            return true;
        }

        return super.performAccessibilityAction(host, action, args);
    }
}
