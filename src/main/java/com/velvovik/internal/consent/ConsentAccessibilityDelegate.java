package com.velvovik.internal.consent;

import android.os.Bundle;
import android.view.View;

public final class ConsentAccessibilityDelegate extends l0.a_2 {

    public final ConsentDialog dialog;

    public ConsentAccessibilityDelegate(ConsentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void d(View host, m0.g_2 info) {
        a.onInitializeAccessibilityNodeInfo(host, info.a);

        if (dialog.cancelable) {
            // 1048576 is AccessibilityNodeInfo.ACTION_DISMISS. It is offered only while the dialog
            // is cancelable.
            info.a(1048576);
            info.a.setDismissable(true);
        } else {
            info.a.setDismissable(false);
        }
    }

    @Override
    public final boolean g(View host, int action, Bundle args) {
        // Dismiss cancels only a cancelable dialog. Otherwise it falls to default handling.
        if (action == 1048576 && dialog.cancelable) {
            dialog.cancel();
            return true;
        }

        return super.g(host, action, args);
    }
}
