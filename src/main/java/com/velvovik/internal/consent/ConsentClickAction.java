/*
 * An accessibility command that moves a sheet to a fixed target state when performed.
 */
package com.velvovik.internal.consent;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class ConsentClickAction implements AccessibilityViewCommand {
    public final SheetBehavior sheet;
    public final int targetState;

    public ConsentClickAction(SheetBehavior sheet, int targetState) {
        this.sheet = sheet;
        this.targetState = targetState;
    }

    @Override
    public final boolean perform(View child, CommandArguments arguments) {
        this.sheet.setState(this.targetState);
        // It reports the action as handled no matter what the sheet does with the state.
        return true;
    }
}
