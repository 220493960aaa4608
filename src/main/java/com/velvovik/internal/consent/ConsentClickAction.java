package com.velvovik.internal.consent;

import android.view.View;

/**
 * Moves the sheet to targetState and always returns true.
 */
public final class ConsentClickAction implements m0.k_2 {
    public final SheetBehavior sheet;
    public final int targetState;

    public ConsentClickAction(SheetBehavior sheet, int targetState) {
        this.sheet = sheet;
        this.targetState = targetState;
    }

    @Override
    public final boolean a(View child) {
        this.sheet.setState(this.targetState);
        return true;
    }
}
