package com.velvovik.internal.consent;

import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

import l0.a0_2;
import l0.i0_2;
import l0.n0_2;
import l0.s_2;

public final class ConsentInsetsListener implements s_2 {
    public final BottomSheetInsetsState state;
    public final IntHolder insetsState;

    public ConsentInsetsListener(BottomSheetInsetsState state, IntHolder insetsState) {
        this.state = state;
        this.insetsState = insetsState;
    }

    @Override
    public final n0_2 a(View v, n0_2 insets1) {

        BottomSheetInsetsState sheetState = state;
        int insetsValue = insetsState.value;

        sheetState.getClass();
        d0.b_2 initialState = insets1.a(7);
        d0.b_2 initialMargin = insets1.a(32);

        // insetTop is updated on every insets pass, whatever expandToInsets is.
        sheetState.sheet.insetTop = initialState.b;

        WeakHashMap<View, i0_2> animators = a0_2.a;
        a0_2.e_2.d(v);

        int paddingBottom = v.getPaddingBottom();
        int paddingLeft = v.getPaddingLeft();
        int paddingRight = v.getPaddingRight();

        sheetState.sheet.getClass();
        sheetState.sheet.getClass();
        sheetState.sheet.getClass();

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

        sheetState.sheet.getClass();
        sheetState.sheet.getClass();
        sheetState.sheet.getClass();

        // Padding is rewritten with its own current values. Top is left unchanged.
        v.setPadding(paddingLeft, v.getPaddingTop(), paddingRight, paddingBottom);

        if (sheetState.expandToInsets) {
            sheetState.sheet.gestureInsetBottom = initialMargin.d;
        }

        sheetState.sheet.getClass();

        if (sheetState.expandToInsets) {

            SheetBehavior sheet = sheetState.sheet;
            // Without an attached view the collapsed offset is not recomputed.
            if (sheet.viewRef != null) {
                int calculatedPeekHeight = sheet.calculatePeekHeight();
                if (sheet.fitToContents) {
                    // Clamped so it never goes above fitToContentsOffset. For example,
                    // parentHeight 2000, peek 300 and fitToContentsOffset 1800 give max(1700,
                    // 1800) = 1800.
                    sheet.collapsedOffset = Math.max(sheet.parentHeight - calculatedPeekHeight, sheet.fitToContentsOffset);
                } else {
                    sheet.collapsedOffset = sheet.parentHeight - calculatedPeekHeight;
                }

                // Only a sheet in state 4 is re-laid out to take the new offset.
                if (sheet.state == 4) {
                    View view = (View) sheet.viewRef.get();
                    if (view != null) {
                        view.requestLayout();
                    }
                }

            }
        }
        // Insets are returned unconsumed, so child views still receive them.
        return insets1;
    }
}
