/*
 * UI-thread step that shows the uninstall screen's progress bar once, while isLoading is set.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality;

import android.view.View;

public final class ShowProgressTaskUninstall implements Runnable{
    public final UninstallAppsActivity activity;

    public ShowProgressTaskUninstall(UninstallAppsActivity activityObj) {
        this.activity = activityObj;
    }

    @Override
    public void run() {
        if (this.activity.isLoading) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
            // Clearing the flag makes any later run of this task leave the bar unchanged.
            this.activity.isLoading = false;
        }
    }
}
