/*
 * On each window-insets pass, it records the top system inset on the sheet and rewrites the view's
 * padding with its current values. When expandToInsets is set, it also stores the bottom inset as
 * the gesture inset and recomputes the sheet's collapsed offset, requesting a layout if the sheet
 * is collapsed. The insets are returned unchanged, so they continue on to other handlers.
 */
package com.velvovik.internal.consent;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class ConsentInsetsListener implements OnApplyWindowInsetsListener {
    public final BottomSheetInsetsState state;
    public final IntHolder insetsState;

    public ConsentInsetsListener(BottomSheetInsetsState state, IntHolder insetsState) {
        this.state = state;
        this.insetsState = insetsState;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {

        BottomSheetInsetsState sheetState = state;
        int insetsValue = insetsState.value;

        // getClass() here has no effect except throwing NullPointerException if the reference is
        // null.
        sheetState.getClass();
        sheetState.sheet.insetTop = insets.getSystemWindowInsetTop();

        int paddingBottom = v.getPaddingBottom();
        int paddingLeft = v.getPaddingLeft();
        int paddingRight = v.getPaddingRight();

        sheetState.sheet.getClass();
        sheetState.sheet.getClass();
        sheetState.sheet.getClass();

        // This cast throws ClassCastException if the view's layout params are not
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

        sheetState.sheet.getClass();
        sheetState.sheet.getClass();
        sheetState.sheet.getClass();

        v.setPadding(paddingLeft, v.getPaddingTop(), paddingRight, paddingBottom);

        if (sheetState.expandToInsets) {
            sheetState.sheet.gestureInsetBottom = insets.getSystemWindowInsetBottom();
        }

        sheetState.sheet.getClass();

        if (sheetState.expandToInsets) {

            SheetBehavior sheet = sheetState.sheet;
            // The offset is recomputed only while the sheet has a view reference.
            if (sheet.viewRef != null) {
                int calculatedPeekHeight = sheet.calculatePeekHeight();
                if (sheet.fitToContents) {
                    // Example: parentHeight 2000 and peek height 400 give 1600. With fitToContents
                    // and fitToContentsOffset 1800, the offset becomes max(1600, 1800) = 1800.
                    sheet.collapsedOffset = Math.max(sheet.parentHeight - calculatedPeekHeight, sheet.fitToContentsOffset);
                } else {
                    sheet.collapsedOffset = sheet.parentHeight - calculatedPeekHeight;
                }

                // A layout is requested only in the collapsed state, so the new offset is applied
                // to the visible position. The referenced view may already be gone, and then
                // nothing is requested.
                if (sheet.state == SheetBehavior.STATE_COLLAPSED) {
                    View view = (View) sheet.viewRef.get();
                    if (view != null) {
                        view.requestLayout();
                    }
                }

            }
        }
        return insets;
    }
}
