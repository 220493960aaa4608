// Stand-in for the Google Mobile Ads SDK (an ad service, DESIGN decision 4):
// video options of a native request; they do not change the placeholder.
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
