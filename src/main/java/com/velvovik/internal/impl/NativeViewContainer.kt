/*
 * Provides a FrameLayout that routes later child views into an inner contentLayout. Its own direct
 * child is therefore normally contentLayout, or a wrapper holding it. wrapInLayout puts a
 * caller-supplied FrameLayout between the two, and the removal overrides keep or undo that chain.
 * After attach, a deferred check may raise an error when a cross-promo campaign is tracked on the
 * same screen. WRAP_CONTENT layout params are logged as an error but still applied.
 */
package com.velvovik.internal.impl

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.internal.removeFromParent
import com.velvovik.sdk.base.TaskScheduler
import ads.AdType

abstract class NativeViewContainer(
    context: Context
) : FrameLayout(context, null, 0) {

    /**
     * Added in init as the first direct child; addView relies on this to send every later child
     * inside it.
     */
    var contentLayout: FrameLayout = FrameLayout(context, null, 0, 0)

    init {
        super.addView(contentLayout)
    }

    fun wrapInLayout(container: FrameLayout) {
        // The wrapper is detached first because a ViewGroup throws when adding a view that already
        // has a parent.
        removeFromParent(container)
        setOnClickListener(null)
        // Calls super so the children of contentLayout are kept; only the current direct child is
        // dropped before the wrapper replaces it.
        super.removeAllViews()
        removeFromParent(contentLayout)
        container.addView(contentLayout, -1, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        super.addView(container, -1, generateDefaultLayoutParams())
    }

    final override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // The zero-count test lets init add contentLayout, and the identity test lets
        // removeAllViews add it back. Any other child, such as addView(image), goes into
        // contentLayout at the given index.
        if (super.getChildCount() == 0 || contentLayout === child) {
            super.addView(child, index, params)
            return
        }
        contentLayout.addView(child, index, params)
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Deferred through TaskScheduler. When it runs, the check applies only if this view is not
        // the root and contentLayout is still its first child, meaning it has not been wrapped.
        TaskScheduler.schedule(2000) {
            val root = rootView
            if (root !== this && getChildAt(0) === contentLayout
                && AdsSettings.track(root, this, AdType.Native, "CrossPromo")
            ) {
                // The condition is tested again when the posted block runs, since the view may
                // have been wrapped in the meantime.
                postSafety {
                    if (AdsSettings.hasCrossPromo()
                        && getChildAt(0) === contentLayout
                    ) throw CASHandledError(
                        "Cross promotion campaign is running on this screen. "
                                + "You cannot use the Native view at the same time."
                    )
                }
            }
        }
    }

    final override fun removeAllViews() {
        setOnClickListener(null)
        contentLayout.removeAllViews()
        // Only true after wrapInLayout: the wrapper is dropped and contentLayout goes back to
        // being the direct child.
        if (indexOfChild(contentLayout) < 0) {
            super.removeAllViews()
            removeFromParent(contentLayout)
            addView(contentLayout, -1, generateDefaultLayoutParams())
        }
    }

    final override fun removeView(child: View) {
        if (child === contentLayout) {
            // A detached contentLayout is ignored. When wrapped, it is taken out of the wrapper,
            // and the wrapper is removed from this view.
            val parent = child.parent as? ViewGroup ?: return
            if (parent === this) {
                super.removeView(child)
            } else {
                parent.removeView(child)
                super.removeView(parent)
            }
            return
        }
        contentLayout.removeView(child)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        if (params != null && (params.height == ViewGroup.LayoutParams.WRAP_CONTENT
                    || params.width == ViewGroup.LayoutParams.WRAP_CONTENT)
        ) {
            // The Error is created only to attach a stack trace to the log entry; nothing is
            // thrown.
            val error = Error()
            Log.e(
                "CAS.AI",
                "Native View not supported LayoutParams.WRAP_CONTENT size.: " + error.javaClass.name,
                error
            )
        }
        super.setLayoutParams(params)
    }

    companion object {
        @JvmField
        val DEFAULT_FLAGS = 0
    }

}
