/*
 * Extends Material's bottom sheet behavior so the consent sheet can read its current state from a
 * plain field and notify its own callbacks. A callback added in the constructor copies each new
 * state into state. It forwards state changes and slides to every registered StateCallback.
 * setState also refreshes state right after the superclass call.
 */
package com.velvovik.internal.consent;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The consent sheet's behavior: Material's bottom sheet, with its state mirrored in {@link #state}
 * and handed to the {@link StateCallback}s.
 */
public class SheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    /**
     * Reports collapsed until the first change or setState call.
     */
    public int state = STATE_COLLAPSED;
    public final ArrayList<StateCallback> callbacks = new ArrayList<>();
    public int insetTop;
    public int gestureInsetBottom;
    public WeakReference<V> viewRef;
    public boolean fitToContents = true;
    public int collapsedOffset;
    public int parentHeight;
    public int fitToContentsOffset;

    public SheetBehavior(Context context) {
        super(context, null);
        addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                state = newState;
                // The loop runs over a copy, so a callback may add or remove callbacks during
                // dispatch without a ConcurrentModificationException.
                for (StateCallback callback : new ArrayList<>(callbacks)) callback.onStateChanged(newState);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                for (StateCallback callback : new ArrayList<>(callbacks)) callback.onSlide();
            }
        });
    }

    @Override
    public void setState(int newState) {
        super.setState(newState);
        // Stores what the superclass reports after the call, not the requested value, so the field
        // matches getState.
        state = getState();
    }

    public int calculatePeekHeight() {
        // Returns the superclass peek height unchanged.
        return getPeekHeight();
    }

    public abstract static class StateCallback {
        public abstract void onStateChanged(int newState);

        public abstract void onSlide();
    }
}
