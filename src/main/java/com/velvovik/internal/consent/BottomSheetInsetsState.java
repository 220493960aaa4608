package com.velvovik.internal.consent;

/**
 * Holds the sheet behavior and the expandToInsets flag that ConsentInsetsListener reads on each
 * insets pass.
 */
public final class BottomSheetInsetsState {

    public final SheetBehavior sheet;
    public final boolean expandToInsets;

    public BottomSheetInsetsState(SheetBehavior sheet, boolean expandToInsets) {
        this.sheet = sheet;
        this.expandToInsets = expandToInsets;
    }
}
