/*
 * Cancels the dialog on a tap outside the sheet, but only while the dialog is cancelable, showing
 * and set to cancel on outside touch. If setCanceledOnTouchOutside was never called, the first tap
 * reads windowCloseOnTouchOutside from the theme, defaulting to true, and caches it in the dialog.
 */
package com.velvovik.internal.consent;

import android.content.res.TypedArray;
import android.view.View;

public final class ConsentTouchOutsideListener implements View.OnClickListener {

    public final ConsentDialog dialog;

    public ConsentTouchOutsideListener(ConsentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.cancelable && this.dialog.isShowing()) {
            if (!this.dialog.touchOutsideSet) {
                TypedArray attributes = this.dialog.getContext()
                        .obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});

                this.dialog.canceledOnTouchOutside = attributes.getBoolean(0, true);
                attributes.recycle();

                // Once the value is cached, later taps skip the theme lookup.
                this.dialog.touchOutsideSet = true;
            }
            if (this.dialog.canceledOnTouchOutside) {
                this.dialog.cancel();
            }
        }
    }
}
