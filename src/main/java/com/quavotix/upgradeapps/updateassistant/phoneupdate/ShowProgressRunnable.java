/*
 * Shows the activity's progress bar only once: loadingFlag, which onCreate sets to true, is
 * cleared on the first run, so every later run does nothing.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.view.View;

public final class ShowProgressRunnable implements Runnable {
    public final SYSTEM_IVDE_Download_Activity   activity;

    public ShowProgressRunnable(SYSTEM_IVDE_Download_Activity  activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        // loadingFlag is a Boolean that is unboxed here, so it must be non-null when this runs.
        if (activity.loadingFlag) {

                activity.progressBar.setVisibility(View.VISIBLE);
                activity.loadingFlag = false;

        }


    }
}
