/*
 * A touch listener that consumes every touch delivered to its view by returning true.
 */
package com.velvovik.internal.consent;

import android.view.MotionEvent;
import android.view.View;

public final class ConsentTouchBlocker implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
