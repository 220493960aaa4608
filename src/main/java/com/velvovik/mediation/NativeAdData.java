/*
 * Holds the assets of one loaded native ad as public fields and turns them into a
 * NativeAdContainer through createView. createView either inflates the given layout into the
 * container or builds a vertical column of AdChoices frame, icon, headline, body, media frame and
 * call-to-action button, registering each with the container. Either way it ends by handing the
 * container to the subclass's bindView. Subclasses may override the create*View factories and
 * destroyAd.
 */
package com.velvovik.mediation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.sdk.nativead.NativeAdContainer;

/** The assets of a loaded native ad; a network binds them into a {@link NativeAdContainer}. */
public abstract class NativeAdData {
    /**
     * Of these text assets, the plain column sets only headline, body and callToAction; the others
     * are left to bindView.
     */
    public String headline, body, callToAction, advertiser, store, price, label;
    public Drawable iconDrawable, mainImageDrawable;
    public Uri iconUri, mainImageUri;
    public Double starRating;
    public float aspectRatio;
    public int mediaHeight;
    public boolean hasVideo;
    /** Bits of the assets a network bound into the view. */
    public int assetsIncluded;

    /**
     * Runs once the container holds its asset views, on both paths of createView.
     */
    public abstract void bindView(NativeAdContainer view);

    /**
     * Returning null leaves the AdChoices frame empty, but the frame is still registered.
     */
    public View createAdChoicesView(Context context) {
        return null;
    }

    /**
     * Reads only mainImageDrawable, not mainImageUri; CENTER_CROP fills the view and crops any
     * overflow.
     */
    public View createMediaView(Context context) {
        ImageView view = new ImageView(context);
        view.setImageDrawable(mainImageDrawable);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    public View createIconView(Context context) {
        ImageView view = new ImageView(context);
        view.setImageDrawable(iconDrawable);
        return view;
    }

    public void destroyAd() {
    }

    /** Builds the ad view: layout [layoutId] when given, else a plain one of the assets. */
    public View createView(BaseNativeAgent agent, int layoutId) {
        Context context = agent.resolveContext();
        // Without a context, nothing is built and bindView is not called.
        if (context == null) return null;
        NativeAdContainer container = new NativeAdContainer(context);
        if (layoutId != 0) {
            // attachToRoot true adds the inflated views as the container's children, but no asset
            // view is registered with the container here.
            LayoutInflater.from(context).inflate(layoutId, container, true);
        } else {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            container.addView(column);
            // The frame gives setAdChoicesView a ViewGroup even when createAdChoicesView returns
            // null.
            FrameLayout choices = new FrameLayout(context);
            View choicesView = createAdChoicesView(context);
            if (choicesView != null) choices.addView(choicesView);
            column.addView(choices);
            container.setAdChoicesView(choices);
            View icon = createIconView(context);
            column.addView(icon);
            container.setIconView(icon);
            TextView title = new TextView(context);
            title.setText(headline);
            column.addView(title);
            container.setHeadlineView(title);
            TextView text = new TextView(context);
            text.setText(body);
            column.addView(text);
            container.setBodyView(text);
            FrameLayout media = new FrameLayout(context);
            media.addView(createMediaView(context));
            column.addView(media);
            container.setMediaView(media);
            Button action = new Button(context);
            action.setText(callToAction);
            column.addView(action);
            container.setCallToActionView(action);
        }
        bindView(container);
        return container;
    }
}
