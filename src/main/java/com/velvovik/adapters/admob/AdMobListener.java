package com.velvovik.adapters.admob;

import android.graphics.Point;

import b4.l0_2;
import b4.q_2;

import b6.h0_2;
import b6.i0_2;
import b6.u_2;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import org.w3c.dom.Element;

import r4.n_2;

import tv.superawesome.lib.samodelspace.vastad.SAVASTAd;
import tv.superawesome.lib.samodelspace.vastad.SAVASTMedia;

import z2.q0_2;

/**
 * One class serves four callback interfaces. Which fields hold what depends on the callback being
 * used, and type selects the invoke branch.
 */
public final class AdMobListener implements OnPaidEventListener, n_2.a_2, n4.e_2.g_2.a_2, cd.f_2.a_2 {
    public final int type;
    public final Object source;
    public final Object data;

    public AdMobListener(int type, Object obj, Object collector) {
        this.type = type;
        this.source = obj;
        this.data = collector;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        AdMobAppOpenAgent obj = (AdMobAppOpenAgent) (this.source);
        ads.AdCallback adCallback = (ads.AdCallback) (this.data);
        b9.i_2.e(obj, "this$0");
        b9.i_2.e(value, "it");
        // The value in micros is divided by 1000. For example, 2500 micros gives 2.5.
        obj.revenue = ((double) value.getValueMicros()) / 1000.0;
        // Replaces the accuracy of 2 set when the agent was built.
        obj.priceAccuracy = 1;
        ((ads.AdPaidCallback) adCallback).onAdRevenuePaid(obj);
    }

    @Override
    public final void invoke(Object obj) {
        // Only case 2 reads source and data. Every type other than 1, 2 and 3 falls to the default
        // call.
        switch (this.type) {
            case 1:
                ((a3.b_2) obj).k0();
                break;
            case 2:
                a3.b_2.a_2 eventTime = (a3.b_2.a_2) (this.source);
                q_2 loadData = (q_2) (this.data);
                ((a3.b_2) obj).M(eventTime, loadData);
                break;
            case 3:
                ((a3.b_2) obj).t();
                break;
            default:
                ((a3.b_2) obj).A();
                break;
        }
    }

    @Override
    public final i0_2 a(int rendererIndex, l0_2 trackGroups, int[] formatSupport) {
        n4.e_2.c_2 parameters = (n4.e_2.c_2) this.source;
        int[] adaptiveSupport = (int[]) this.data;
        h0_2<Integer> ordering = n4.e_2.i;
        int mixedSupport = adaptiveSupport[rendererIndex];
        int viewportWidth = parameters.i;
        int viewportHeight = parameters.j;
        boolean orientationMayChange = parameters.k;
        int maxPixels;
        // If either viewport side is unbounded, maxPixels stays MAX_VALUE and every format counts
        // as within.
        if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
            maxPixels = Integer.MAX_VALUE;
            for (int index = 0; index < trackGroups.a; index++) {
                q0_2 format = trackGroups.d_3[index];
                int width = format.q;
                if (width > 0) {
                    int height = format.r;
                    if (height > 0) {
                        int targetHeight;
                        int targetWidth;
                        // Swap the viewport sides when the format and viewport orientations differ
                        if (orientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                            targetHeight = viewportWidth;
                            targetWidth = viewportHeight;
                        } else {
                            targetWidth = viewportWidth;
                            targetHeight = viewportHeight;
                        }
                        // Cross-multiplying compares aspect ratios without division when fitting
                        // the format into the target. For 1920x1080 into 1280x720, both products
                        // are 1382400, which gives the point (1280, 720).
                        int scaledWidth = width * targetHeight;
                        int scaledHeight = height * targetWidth;
                        Point point;
                        if (scaledWidth >= scaledHeight) {
                            int sdkInt = r4.h0_2.a;
                            // (a + b - 1) / b rounds the division up, so the fitted side is never
                            // undersized.
                            point = new Point(targetWidth, (scaledHeight + width - 1) / width);
                        } else {
                            int sdkInt = r4.h0_2.a;
                            point = new Point((scaledWidth + height - 1) / height, targetHeight);
                        }
                        int formatWidth = format.q;
                        int formatHeight = format.r;
                        int pixelCount = formatWidth * formatHeight;
                        // The 2% tolerance keeps a format that is a few pixels short of the fitted
                        // size.
                        if (formatWidth >= (int) (((float) point.x) * 0.98f) && formatHeight >= (int) (((float) point.y) * 0.98f) && pixelCount < maxPixels) {
                            maxPixels = pixelCount;
                        }
                    }
                }
            }
        } else {
            maxPixels = Integer.MAX_VALUE;
        }
        u_2.b_2 shared = u_2.b;
        u_2.a_2 builder = new u_2.a_2<>();
        for (int index = 0; index < trackGroups.a; index++) {
            q0_2 format = trackGroups.d_3[index];
            int width = format.q;
            int height;
            int pixelCount;
            // A side of -1 means unknown, and the pixel count becomes -1.
            if (width != -1 && (height = format.r) != -1) {
                pixelCount = width * height;
            } else {
                pixelCount = -1;
            }
            // An unknown pixel count is within only when there is no limit.
            boolean withinViewport = maxPixels == Integer.MAX_VALUE || (pixelCount != -1 && pixelCount <= maxPixels);
            int support = formatSupport[index];
            builder.c(new n4.e_2.h_2(rendererIndex, trackGroups, index, parameters, support, mixedSupport, withinViewport));
        }
        return builder.e();
    }

    @Override
    public final void c(Element element) {
        cd.c_2 parser = (cd.c_2) this.source;
        SAVASTAd adList = (SAVASTAd) this.data;

        // Throws NullPointerException when parser is null.
        parser.getClass();
        SAVASTMedia media = new SAVASTMedia();
        if (element != null) {
            // All spaces are stripped from the media URL text.
            media.b = element.getTextContent().replace(" ", "");
            media.a = element.getAttribute("type");
            String bitrateS = element.getAttribute("bitrate");
            // A missing or non-numeric attribute makes parseInt throw. The error is swallowed and
            // the field keeps its default.
            if (bitrateS != null) {
                try {
                    media.c = Integer.parseInt(bitrateS);
                } catch (Exception localException) {
                }
            }
            String widthS = element.getAttribute("width");
            if (widthS != null) {
                try {
                    media.d = Integer.parseInt(widthS);
                } catch (Exception localException) {
                }
            }
            String heightS = element.getAttribute("height");
            if (heightS != null) {
                try {
                    media.e = Integer.parseInt(heightS);
                } catch (Exception localException) {
                }
            }
        }
        // Only mp4 media with a URL are added to the ad's list.
        if ((media.a.contains("mp4") || media.a.contains(".mp4")) && (media.b != null)) {
            adList.d.add(media);
        }
    }
}
