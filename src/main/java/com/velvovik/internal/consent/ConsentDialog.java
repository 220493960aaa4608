/*
 * A dialog that shows its content in a bottom sheet inside a coordinator layout. The views are
 * built lazily by ensureInflated, and each setContentView overload routes through attachContent.
 * attachContent puts the content in the sheet frame and wires the outside-tap, accessibility and
 * touch-blocking handlers. cancelable is mirrored into the sheet's hideable flag and is read by
 * the delegate and the outside-tap listener. With hideOnCancel, cancel first hides the sheet, and
 * the state callback then cancels the dialog.
 */
package com.velvovik.internal.consent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;

public final class ConsentDialog extends Dialog {
    /**
     * These four views and the behavior stay null until ensureInflated runs.
     */
    public FrameLayout container;
    public CoordinatorLayout coordinator;
    public FrameLayout bottomSheet;
    public SheetBehavior<FrameLayout> behavior;
    public boolean hideOnCancel;
    public boolean cancelable = true;
    /**
     * canceledOnTouchOutside is only meaningful once touchOutsideSet is true. Until then, the
     * outside-tap listener replaces it with the theme's windowCloseOnTouchOutside value.
     */
    public boolean canceledOnTouchOutside = true;
    public boolean touchOutsideSet;
    /**
     * When the sheet reports STATE_HIDDEN, cancel() runs again. If sheet.state already equals
     * STATE_HIDDEN by then, that second call reaches super.cancel and closes the dialog.
     */
    public SheetBehavior.StateCallback behaviorCallback = new SheetBehavior.StateCallback() {
        @Override
        public void onStateChanged(int newState) {
            if (newState == SheetBehavior.STATE_HIDDEN) {
                ConsentDialog.this.cancel();
            }

        }

        @Override
        public void onSlide() {
        }
    };

    public ConsentDialog(Context context) {
        super(context, R.style.com_velvovik_Dialog);
    }

    @Override
    public void cancel() {
        // cancel can run before any content was set, so the views are inflated first to make sure
        // a behavior exists.
        if (this.behavior == null) {
            this.ensureInflated();
        }
        SheetBehavior<FrameLayout> sheet = this.behavior;
        if (this.hideOnCancel && sheet.state != SheetBehavior.STATE_HIDDEN) {
            sheet.setState(SheetBehavior.STATE_HIDDEN);
        } else {
            super.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // getWindow can return null, and then all window setup is skipped.
        if (window != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            window.setStatusBarColor(Color.TRANSPARENT);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent status bar color to
            // apply. Below API 23, FLAG_TRANSLUCENT_STATUS is added too.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (sdkInt < 23) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // The window is sized to fill the screen in both directions.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If the dialog is attached before content is set, these views are still null and
        // fitsSystemWindows is not applied to them.
        if (this.getWindow() != null) {
            View container = this.container;
            if (container != null) {
                container.setFitsSystemWindows(true);
            }

            View coordinator = this.coordinator;
            if (coordinator != null) {
                coordinator.setFitsSystemWindows(true);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        SheetBehavior<FrameLayout> behavior = this.behavior;
        // A sheet left hidden, for example by a hide-on-cancel, is returned to collapsed when the
        // dialog starts again.
        if (behavior != null && behavior.state == SheetBehavior.STATE_HIDDEN) {
            behavior.setState(SheetBehavior.STATE_COLLAPSED);
        }

    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Only a real change is applied. Before inflation the behavior is null, and ensureInflated
        // copies cancelable into setHideable later.
        if (this.cancelable != flag) {
            this.cancelable = flag;
            SheetBehavior<FrameLayout> behavior = this.behavior;
            if (behavior != null) {
                behavior.setHideable(flag);
            }
        }

    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning outside-cancel on also forces cancelable to true. Setting touchOutsideSet stops
        // the listener from reading the theme default.
        if (cancel && !this.cancelable) {
            this.cancelable = true;
        }

        this.canceledOnTouchOutside = cancel;
        this.touchOutsideSet = true;
    }

    @Override
    public void setContentView(int layoutResId) {
        // attachContent returns the outer container, so the container, not the caller's view,
        // becomes the dialog's real content view.
        super.setContentView(this.attachContent(null, layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(this.attachContent(view, 0, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(this.attachContent(view, 0, params));
    }

    public final FrameLayout attachContent(View view, int layoutResId, ViewGroup.LayoutParams params) {
        this.ensureInflated();
        CoordinatorLayout coordinator = this.container.findViewById(R.id.coordinator);
        // A given view takes priority over layoutResId. Inflation uses the coordinator only for
        // layout params and does not attach the view to it.
        if (layoutResId != 0 && view == null) {
            view = this.getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        // Earlier content is removed, so each setContentView call replaces the sheet's content
        // instead of adding to it.
        this.bottomSheet.removeAllViews();
        if (params == null) {
            this.bottomSheet.addView(view);
        } else {
            this.bottomSheet.addView(view, params);
        }

        // The listener, delegate and touch blocker are set again on every call, replacing the
        // previous ones.
        View touchOutside = coordinator.findViewById(R.id.touch_outside);
        touchOutside.setOnClickListener(new ConsentTouchOutsideListener(this));

        ViewCompat.setAccessibilityDelegate(this.bottomSheet, new ConsentAccessibilityDelegate(this));

        // ConsentTouchBlocker returns true for every touch, so touches that reach the sheet frame
        // itself are consumed there.
        this.bottomSheet.setOnTouchListener(new ConsentTouchBlocker());
        return container;
    }

    public final void ensureInflated() {
        // The container null check makes inflation happen once per dialog.
        if (this.container == null) {
            View baseView = View.inflate(this.getContext(), R.layout.cas_design_bottom_sheet_dialog, null);
            this.container = (FrameLayout) baseView;
            this.coordinator = baseView.findViewById(R.id.coordinator);
            this.bottomSheet = new FrameLayout(this.container.getContext());
            this.behavior = new SheetBehavior<>(this.container.getContext());
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // The behavior is attached through the sheet's CoordinatorLayout params, which is how
            // the coordinator drives it.
            params.setBehavior(this.behavior);

            this.coordinator.addView(this.bottomSheet, params);

            SheetBehavior<FrameLayout> behavior = this.behavior;
            SheetBehavior.StateCallback callback = this.behaviorCallback;
            // The contains check keeps the callback from being registered twice.
            if (!behavior.callbacks.contains(callback)) {
                behavior.callbacks.add(callback);
            }

            // The sheet starts hideable exactly when the dialog is cancelable.
            this.behavior.setHideable(this.cancelable);

        }
    }
}
